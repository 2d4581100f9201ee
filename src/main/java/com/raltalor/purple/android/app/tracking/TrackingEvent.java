package com.raltalor.purple.android.app.tracking;

import java.util.Map;

/**
 * Interface for tracking events being sent to a {@link TrackingService}.
 */
public interface TrackingEvent {

    /**
     * Returns the event key.
     *
     * @return the event key
     */
    String getEventKey();

    /**
     * Returns the optional event params.
     *
     * @return the optional event params
     */
    Map<String, String> getParameters();
}
