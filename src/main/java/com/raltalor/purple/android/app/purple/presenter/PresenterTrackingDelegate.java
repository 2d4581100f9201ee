package com.raltalor.purple.android.app.purple.presenter;

import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.android.tracking.ActionTrackingEvent;
import com.raltalor.purple.android.tracking.ScreenViewTrackingEvent;

/**
 * Listeners are not stored: each addListener call forwards the listener straight to the tracking
 * manager as an event.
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
    public void addListener(ActionTrackingEvent listener) {
        // Both overloads call the same trackEvent, so the listener type only selects the overload.
        tracker.trackEvent(listener);
    }

    @Override
    public void addListener(ScreenViewTrackingEvent listener) {
        tracker.trackEvent(listener);
    }
}
