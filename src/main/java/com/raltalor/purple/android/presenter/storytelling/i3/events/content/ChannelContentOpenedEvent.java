package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.tracking.ActionTrackingEvent;

/**
 * Sets CONTENT_ID and CONTENT_NAME by hand, because it extends ActionTrackingEvent directly rather than
 * PresenterContentEvent.
 */
public class ChannelContentOpenedEvent extends ActionTrackingEvent {

    public ChannelContentOpenedEvent(final String contentId, final String contentName) {
        super("PRESENTER_CHANNEL_CONTENT_OPENED");
        putParameter("CONTENT_ID", contentId);
        putParameter("CONTENT_NAME", contentName);
    }

}
