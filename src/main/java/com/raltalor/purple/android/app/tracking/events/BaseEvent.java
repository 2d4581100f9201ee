/*
 * Adds nothing to BaseTrackingEvent except a protected constructor, so only subclasses supply the
 * event key.
 */
package com.raltalor.purple.android.app.tracking.events;

import com.raltalor.purple.android.app.tracking.base.BaseTrackingEvent;

/**
 * Base class of the app's tracking events: an event key with its parameters, tracked through
 * {@link com.raltalor.purple.android.app.tracking.TrackingManager#trackEvent}.
 */
public abstract class BaseEvent extends BaseTrackingEvent {

    protected BaseEvent(String eventKey) {
        super(eventKey);
    }
}
