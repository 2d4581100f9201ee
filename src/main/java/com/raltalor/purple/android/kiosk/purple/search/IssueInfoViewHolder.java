/*
 * Binds an Issue search result to a KioskIssueInfoView by showing the issue's publication in
 * search mode with the parent fragment, and releases that view when the holder is recycled.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.kiosk.purple.KioskIssueInfoView;
import com.raltalor.purple.android.kiosk.purple.model.network.Issue;

public final class IssueInfoViewHolder extends DisplayableSearchResultHolder<Issue> {

    private final KioskIssueInfoView infoView;

    private final Fragment fragment;

    public IssueInfoViewHolder(final View view, final Fragment parentFragment) {
        super(view);
        this.fragment = parentFragment;
        // The item view must itself be a KioskIssueInfoView, or this cast throws a
        // ClassCastException.
        this.infoView = (KioskIssueInfoView) view;
    }

    public void display(@NonNull final Issue result) {
        infoView.displayIssueInMode(result.getPublication(), fragment, KioskIssueInfoView.DisplayMode.SEARCH);
    }

    @Override
    public void recycle() {
        infoView.release();
    }
}
