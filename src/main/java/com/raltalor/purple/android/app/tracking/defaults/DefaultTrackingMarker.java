/*
 * A second TrackingEvent marker with no members, separate from TrackingMarker.
 */
package com.raltalor.purple.android.app.tracking.defaults;

import com.raltalor.purple.android.app.tracking.TrackingEvent;

public interface DefaultTrackingMarker extends TrackingEvent {
}
