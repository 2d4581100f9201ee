/*
 * Adapts the library's GoogleAnalytics object, fetched once per constructed instance, to
 * GoogleAnalyticsService: settings calls pass straight through, and newTracker wraps each library
 * Tracker in GoogleAnalyticsTrackerImpl so callers only see AnalyticsTracker.
 */
package com.raltalor.purple.android.app.tracking.googleanalytics;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleAnalyticsServiceImpl implements GoogleAnalyticsService {
    /**
     * Set once in the constructor and used by every method below.
     */
    private final GoogleAnalytics googleAnalytics;

    public GoogleAnalyticsServiceImpl(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        GoogleAnalytics instance = GoogleAnalytics.getInstance((Context) application);
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "GoogleAnalytics.getInstance(application)");
        this.googleAnalytics = instance;
    }

    @Override
    public void setAppOptOut(boolean optOut) {
        // An opted-out app sends no hits at all.
        this.googleAnalytics.setAppOptOut(optOut);
    }

    @Override
    public void setLocalDispatchPeriod(int dispatchPeriod) {
        // Seconds between the dispatches of the collected hits.
        this.googleAnalytics.setLocalDispatchPeriod(dispatchPeriod);
    }

    @Override
    public AnalyticsTracker newTracker(String trackingId) {
        Intrinsics.checkParameterIsNotNull(trackingId, "trackingId");
        // Each call asks the library for a tracker and returns a new wrapper around it; a null
        // result fails the check on the next line with an exception.
        Tracker tracker = this.googleAnalytics.newTracker(trackingId);
        Intrinsics.checkExpressionValueIsNotNull((Object) tracker, "instance.newTracker(trackingId)");
        return new GoogleAnalyticsTrackerImpl(tracker);
    }
}
