package com.raltalor.purple.android.presenter.storytelling.i3.events.content;

import com.raltalor.purple.android.tracking.ActionTrackingEvent;

/**
 * Base class for all {@link ActionTrackingEvent} that are related a specific content.
 */
public abstract class PresenterContentEvent extends ActionTrackingEvent {

    /**
     * C'tor.
     *
     * @param name
     *         the name of the event.
     * @param contentId
     *         the optional id of the content (e.g. a Kiosk issue id).
     * @param contentName
     *         the optional name of the content (e.g. a Kiosk issue name).
     */
    protected PresenterContentEvent(final String name, final String contentId, final String contentName) {
        super(name);
        // Both content keys are added even when the id or name is absent, so every subclass event
        // carries CONTENT_ID and CONTENT_NAME.
        putParameter("CONTENT_ID", contentId);
        putParameter("CONTENT_NAME", contentName);
    }

}
