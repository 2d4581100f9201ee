package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.tracking.events.BaseEvent;

/**
 * Tracks the app stop event.
 */
public class AppStopEvent extends BaseEvent {

    /**
     * Creates a new event.
     */
    public AppStopEvent() {
        // Fixed key; this event carries no parameters.
        super("APP_STOP");
    }
}
