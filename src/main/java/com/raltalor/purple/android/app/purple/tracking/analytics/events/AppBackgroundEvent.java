package com.raltalor.purple.android.app.purple.tracking.analytics.events;

import com.raltalor.purple.android.app.tracking.events.BaseEvent;

/**
 * Tracks the event that happens when the app is moved to background.
 */
public class AppBackgroundEvent extends BaseEvent {

    /**
     * Creates a new event.
     */
    public AppBackgroundEvent() {
        // This key identifies the event; the foreground event uses its own key.
        super("APP_BACKGROUND");
    }
}
