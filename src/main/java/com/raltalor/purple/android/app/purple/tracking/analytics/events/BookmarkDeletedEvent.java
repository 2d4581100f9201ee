package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.pages.PageEntry;

/**
 * Class that tracks the bookmark deleted event.
 */
public class BookmarkDeletedEvent extends BookmarkEvent {

    /**
     * The bookmark parameters come from the shared base constructor.
     */
    public BookmarkDeletedEvent(PageEntry pageEntry) {
        // Only the event key differs from the bookmark added event.
        super("APP_BOOKMARK_DELETED", pageEntry);
    }
}
