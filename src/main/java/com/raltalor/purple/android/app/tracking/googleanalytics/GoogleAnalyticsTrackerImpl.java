/*
 * Maps each AnalyticsTracker call to one Tracker method; only trackCustomDimensions sends a hit,
 * while trackEvent and the setters only change tracker settings.
 */
package com.raltalor.purple.android.app.tracking.googleanalytics;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Tracker to AnalyticsTracker; all calls go to the single Tracker passed in.
 */
public final class GoogleAnalyticsTrackerImpl implements AnalyticsTracker {
    private final Tracker tracker;

    public GoogleAnalyticsTrackerImpl(Tracker tracker) {
        Intrinsics.checkParameterIsNotNull(tracker, "tracker");
        this.tracker = tracker;
    }

    @Override
    public void trackEvent(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Tracker.set stores the pair on the tracker, so it is attached to later hits rather than
        // sent now.
        this.tracker.set(key, value);
    }

    @Override
    public void setAnonymizeIp(boolean enabled) {
        this.tracker.setAnonymizeIp(enabled);
    }

    @Override
    public void setExceptionReportingEnabled(boolean enabled) {
        this.tracker.enableExceptionReporting(enabled);
    }

    @Override
    public void setTrackingEnabled(boolean enabled) {
        // Despite the method's name, this toggles only advertising ID collection; app-wide opt-out
        // is set through GoogleAnalyticsService.setAppOptOut.
        this.tracker.enableAdvertisingIdCollection(enabled);
    }

    @Override
    public void setScreenName(String screenName) {
        Intrinsics.checkParameterIsNotNull(screenName, "screenName");
        this.tracker.setScreenName(screenName);
    }

    @Override
    public void trackCustomDimensions(Map<String, String> eventParams) {
        Intrinsics.checkParameterIsNotNull(eventParams, "eventParams");
        // The map is sent as one hit, merged with values stored on the tracker by trackEvent and
        // setScreenName.
        this.tracker.send(eventParams);
    }
}
