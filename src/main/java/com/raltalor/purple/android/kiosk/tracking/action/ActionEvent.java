/*
 * Abstract tracking event that forwards its key to the base class and carries the
 * DefaultTrackingMarker type.
 */
package com.raltalor.purple.android.kiosk.tracking.action;

import com.raltalor.purple.android.app.tracking.DefaultTrackingEvent;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;

public abstract class ActionEvent extends DefaultTrackingEvent implements DefaultTrackingMarker {

    public ActionEvent(String eventKey) {
        super(eventKey);
    }
}
