package com.raltalor.purple.android.app.purple.presenter;

import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.android.tracking.ActionTrackingEvent;
import com.raltalor.purple.android.tracking.ScreenViewTrackingEvent;

/**
 * Events are not stored: each trackEvent call forwards the event straight to the tracking
 * manager.
 */
public class PresenterTrackingDelegate implements EventTracker {

    /**
     * Tracking manager that receives the forwarded calls.
     */
    private final TrackingManager tracker;

    /**
     * Constructor.
     *
     * @param tracker {@link #tracker}.
     */
    public PresenterTrackingDelegate(TrackingManager tracker) {
        this.tracker = tracker;
    }

    @Override
    public void trackEvent(ActionTrackingEvent event) {
        // Both overloads call the same trackEvent, so the event type only selects the overload.
        tracker.trackEvent(event);
    }

    @Override
    public void trackEvent(ScreenViewTrackingEvent event) {
        tracker.trackEvent(event);
    }
}
