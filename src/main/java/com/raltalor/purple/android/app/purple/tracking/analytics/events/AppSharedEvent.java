package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.tracking.events.BaseEvent;

/**
 * Tracks the app shared event.
 */
public class AppSharedEvent extends BaseEvent {

    /**
     * Creates a new event.
     */
    public AppSharedEvent() {
        // Fixed key; this event carries no parameters.
        super("APP_SHARED");
    }
}
