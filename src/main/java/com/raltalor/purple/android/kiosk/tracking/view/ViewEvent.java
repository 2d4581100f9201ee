/*
 * Abstract tracking event that forwards its key to the base class and carries the TrackingMarker
 * type.
 */
package com.raltalor.purple.android.kiosk.tracking.view;

import com.raltalor.purple.android.app.tracking.DefaultTrackingEvent;
import com.raltalor.purple.android.app.tracking.base.TrackingMarker;

public abstract class ViewEvent extends DefaultTrackingEvent implements TrackingMarker {

    public ViewEvent(String eventKey) {
        super(eventKey);
    }
}
