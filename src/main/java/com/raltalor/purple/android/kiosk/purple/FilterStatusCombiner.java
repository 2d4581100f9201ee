/*
 * Merges the latest list of available filters with the latest selected filter into an
 * IssueFilterStatus for the view model's combineLatest. The selection is matched against the list
 * by id, so the selected filter returned is the instance taken from the list, not the one passed
 * in.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.BiFunction;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FilterStatusCombiner<T1, T2, R> implements BiFunction<T1, T2, R> {

    @Override
    public final R apply(T1 t1, T2 t2) {

        List filters = (List) t1;
        Iterator iterator = filters.iterator();

        Object obj;

        while (true) {
            if (iterator.hasNext()) {
                obj = iterator.next();
                if (Intrinsics.areEqual(((IssueFilter) obj).getId(), ((IssueFilter) t2).getId())) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }

        IssueFilter selectedFilter = (IssueFilter) obj;

        // An unknown selection falls back to all issues
        if (selectedFilter == null) {
            selectedFilter = IssueFilter.AllIssues.INSTANCE;
        }

        return (R) new KioskFragmentViewModel.IssueFilterStatus(filters, selectedFilter);
    }
}
