/*
 * Declares where tracking events go; which overload runs is picked at compile time from the
 * argument's static type, action or screen-view.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.tracking.ActionTrackingEvent;
import com.raltalor.purple.android.tracking.ScreenViewTrackingEvent;

/**
 * Accepts action and screen-view tracking events through separate overloads.
 */
public interface EventTracker {

    void trackEvent(final ActionTrackingEvent event);

    void trackEvent(final ScreenViewTrackingEvent event);
}
