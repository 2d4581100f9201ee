/*
 * Tracks APP_CONTENT_SHARED and sets CONTENT_ID and CONTENT_NAME itself, because it extends
 * ActionTrackingEvent directly rather than PresenterContentEvent.
 */
package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.tracking.ActionTrackingEvent;

public class ContentSharedEvent extends ActionTrackingEvent {

    public ContentSharedEvent(final String contentId, final String contentName) {
        super("APP_CONTENT_SHARED");
        putParameter("CONTENT_ID", contentId);
        putParameter("CONTENT_NAME", contentName);
    }
}
