package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.tracking.events.BaseEvent;

/**
 * Tracks the event that occurs when app is moved to the foreground.
 */
public class AppForegroundEvent extends BaseEvent {

    /**
     * Creates a new event.
     */
    public AppForegroundEvent() {
        // This key identifies the event; the background event uses its own key.
        super("APP_FOREGROUND");
    }
}
