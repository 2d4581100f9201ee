/*
 * Abstract base for screen-view events: it passes the subclass's event key unchanged to
 * DefaultTrackingEvent and marks the type as a DefaultTrackingMarker.
 */
package com.raltalor.purple.android.tracking;

import com.raltalor.purple.android.app.tracking.DefaultTrackingEvent;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;

/**
 * Tracking event base that is also a DefaultTrackingMarker; subclasses supply the event key.
 */
public abstract class ScreenViewTrackingEvent extends DefaultTrackingEvent implements DefaultTrackingMarker {

    public ScreenViewTrackingEvent(String eventKey) {
        super(eventKey);
    }

}
