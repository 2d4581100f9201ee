/*
 * TrackingEvent that also exposes category, action, label and a boxed, nullable duration.
 */
package com.raltalor.purple.android.app.tracking.details;

import com.raltalor.purple.android.app.tracking.TrackingEvent;

public interface TrackingDetails extends TrackingEvent {
    Double getDuration();

    String getCategory();

    String getAction();

    String getLabel();
}
