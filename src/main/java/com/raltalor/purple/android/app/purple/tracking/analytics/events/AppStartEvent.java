package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.tracking.events.BaseEvent;

/**
 * Tracks the app start event.
 */
public class AppStartEvent extends BaseEvent {

    /**
     * Creates a new event.
     */
    public AppStartEvent() {
        // Fixed key; this event carries no parameters.
        super("APP_START");
    }
}
