/*
 * A base class for DiffUtil callbacks that compares two list snapshots. Subclasses supply a string
 * key that says whether two entries are the same item. Full equality then decides whether that
 * item's contents changed.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class EntryDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> newEntries;
    private final List<T> oldEntries;

    /**
     * The lists are copied, so later changes to the caller's lists cannot shift positions while
     * DiffUtil runs.
     */
    public EntryDiffCallback(List<? extends T> oldEntries, List<? extends T> newEntries) {
        this.newEntries = new ArrayList(newEntries);
        this.oldEntries = new ArrayList(oldEntries);
    }

    public abstract String getItemKey(T entry);

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals.
        return Intrinsics.areEqual(oldEntries.get(oldItemPosition), newEntries.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Entries with equal keys, including two null keys, count as the same item even if other
        // fields differ.
        String key1 = getItemKey(oldEntries.get(oldItemPosition));
        String key2 = getItemKey(newEntries.get(newItemPosition));
        return Intrinsics.areEqual((Object) key1, (Object) key2);
    }

    @Override
    public int getNewListSize() {
        return newEntries.size();
    }

    @Override
    public int getOldListSize() {
        return oldEntries.size();
    }
}
