/*
 * Abstract base for search-result view holders, typed by an Identifiable result; each subclass
 * must implement recycle to drop or release what it holds for its bound result.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.kiosk.purple.model.network.Identifiable;

/**
 * Base class for search results {@link RecyclerView.ViewHolder}.
 */
public abstract class DisplayableSearchResultHolder<T extends Identifiable> extends RecyclerView.ViewHolder {

    DisplayableSearchResultHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void recycle();
}
