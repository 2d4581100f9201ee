/*
 * Marker subtype of TrackingEvent that adds no members of its own.
 */
package com.raltalor.purple.android.app.tracking.base;

import com.raltalor.purple.android.app.tracking.TrackingEvent;

public interface TrackingMarker extends TrackingEvent {
}
