package com.raltalor.purple.android.presenter.storytelling.i3.events.page;

import com.raltalor.purple.android.tracking.ScreenViewTrackingEvent;

public class ContentTocEvent extends ScreenViewTrackingEvent {
    public ContentTocEvent(final String contentId, final String contentName) {
        // A screen-view TOC event that carries only the content id and name.
        super("PRESENTER_CONTENT_TOC");
        putParameter("CONTENT_ID", contentId);
        putParameter("CONTENT_NAME", contentName);
    }
}
