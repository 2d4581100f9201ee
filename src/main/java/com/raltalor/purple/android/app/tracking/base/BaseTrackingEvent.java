package com.raltalor.purple.android.app.tracking.base;

/**
 * Extension of the {@link com.raltalor.purple.android.app.tracking.BaseTrackingEvent} class that implements {@link
 * TrackingMarker}.
 */
public abstract class BaseTrackingEvent extends com.raltalor.purple.android.app.tracking.BaseTrackingEvent implements TrackingMarker {
    /**
     * Passes the key unchanged to the base event.
     */
    protected BaseTrackingEvent(String key) {
        super(key);
    }
}
