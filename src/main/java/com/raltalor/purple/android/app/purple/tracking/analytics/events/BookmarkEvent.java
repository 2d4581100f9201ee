package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.tracking.events.BaseEvent;

/**
 * Base class for all bookmark related tracking events.
 */
public abstract class BookmarkEvent extends BaseEvent {

    /**
     * Creates a new {@link BookmarkEvent}.
     *
     * @param eventKey   the event key of this event
     * @param pageEntry  a {@code PageEntry} object, that contains information about the bookmark (see
     *                   {@code PageEntry} class).
     */
    protected BookmarkEvent(String eventKey, PageEntry pageEntry) {
        // The event key is fixed before any bookmark parameters are added, so all bookmark events
        // share these four parameter names.
        super(eventKey);

        // Each value is read from the given page entry, so a null pageEntry fails here at
        // construction.
        putParameter("CONTENT_ID", pageEntry.getLocalPath());
        putParameter("CONTENT_NAME", pageEntry.getStoragePath());
        putParameter("BOOKMARK_SECTION", pageEntry.getSection());
        putParameter("BOOKMARK_TITLE", pageEntry.getTitle());
    }
}
