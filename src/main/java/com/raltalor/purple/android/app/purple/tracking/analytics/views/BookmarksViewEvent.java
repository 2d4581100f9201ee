package com.raltalor.purple.android.app.purple.tracking.analytics.views;

/**
 * Tracks the bookmarks screen view.
 */
public class BookmarksViewEvent extends ScreenViewEvent {

    public BookmarksViewEvent() {
        // Fixed key for the bookmarks screen view.
        super("APP_BOOKMARKS");
    }
}
