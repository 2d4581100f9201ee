/*
 * Creates trackers by tracking ID and sets app-wide dispatch interval and opt-out.
 */
package com.raltalor.purple.android.app.tracking.googleanalytics;

public interface GoogleAnalyticsService {
    AnalyticsTracker newTracker(String trackingId);

    void setLocalDispatchPeriod(int dispatchPeriod);

    void setAppOptOut(boolean optOut);
}
