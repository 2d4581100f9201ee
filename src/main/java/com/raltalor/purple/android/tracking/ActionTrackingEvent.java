/*
 * Abstract base for action events: it passes the subclass's event key unchanged to
 * DefaultTrackingEvent and marks the type as a TrackingMarker.
 */
package com.raltalor.purple.android.tracking;

import com.raltalor.purple.android.app.tracking.DefaultTrackingEvent;
import com.raltalor.purple.android.app.tracking.base.TrackingMarker;

/**
 * Tracking event base that is also a TrackingMarker; subclasses supply the event key.
 */
public abstract class ActionTrackingEvent extends DefaultTrackingEvent implements TrackingMarker {

    public ActionTrackingEvent(String eventKey) {
        super(eventKey);
    }

}
