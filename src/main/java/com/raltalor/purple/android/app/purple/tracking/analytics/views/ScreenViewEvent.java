/*
 * Base for screen view events: a BaseTrackingEvent with a subclass-chosen key that also implements
 * DefaultTrackingMarker, the type TrackingManager's screen-view trackEvent overload accepts.
 */
package com.raltalor.purple.android.app.purple.tracking.analytics.views;

import com.raltalor.purple.android.app.tracking.BaseTrackingEvent;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;

/**
 * Abstract class for all screen view events.
 */
public abstract class ScreenViewEvent extends BaseTrackingEvent implements DefaultTrackingMarker {

    /**
     * Protected, so the key is fixed by each concrete subclass.
     */
    protected ScreenViewEvent(String eventKey) {
        super(eventKey);
    }
}
