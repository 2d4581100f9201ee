package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.pages.PageEntry;

/**
 * Class that tracks the bookmark added event.
 */
public class BookmarkAddedEvent extends BookmarkEvent {

    /**
     * The bookmark parameters come from the shared base constructor.
     */
    public BookmarkAddedEvent(PageEntry pageEntry) {
        // Only the event key differs from the bookmark deleted event.
        super("APP_BOOKMARK_ADDED", pageEntry);
    }
}
