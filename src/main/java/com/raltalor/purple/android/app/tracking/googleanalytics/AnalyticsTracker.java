/*
 * Analytics facade that sets the screen name and sends category/action events and custom dimension
 * maps. It also switches tracking, IP anonymizing and exception reporting on or off.
 */
package com.raltalor.purple.android.app.tracking.googleanalytics;

import java.util.Map;

public interface AnalyticsTracker {
    void setScreenName(String name);

    void trackEvent(String category, String action);

    void trackCustomDimensions(Map<String, String> customDimensions);

    void setTrackingEnabled(boolean isEnabled);

    void setAnonymizeIp(boolean isEnabled);

    void setExceptionReportingEnabled(boolean isEnabled);
}
