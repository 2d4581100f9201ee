/*
 * Three abstract methods make up the contract; getIssueId and goToPage only forward to them, so
 * implementers supply just those three.
 */
package com.raltalor.purple.android.app.purple;

import android.content.Intent;

/**
 * A screen that shows loaded issue content page by page (the multi-issue reader): it tells which
 * issue it shows, opens a bookmark handed in by intent and jumps to a page.
 */
public interface LoadingView {

    /**
     * The id of the issue shown now.
     */
    String getCurrentContentId();

    /**
     * Opens the bookmark the intent carries (extra "EXTRA_BOOKMARK"), if any.
     */
    void handleBookmarkExtra(Intent intent);

    /**
     * Shows the page of the given index in the issue shown now.
     */
    void onPageChanged(int pageIndex);

    /**
     * The search's name for {@link #getCurrentContentId()}.
     */
    default String getIssueId() {
        // Returns the implementation's value unchanged, so overriding only getCurrentContentId
        // keeps both names in step.
        return getCurrentContentId();
    }

    /**
     * The search's name for {@link #onPageChanged(int)}.
     */
    default void goToPage(int pageIndex) {
        // Forwards the index unchecked; handling of an out-of-range value such as -1 is left to
        // onPageChanged.
        onPageChanged(pageIndex);
    }
}
