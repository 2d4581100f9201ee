package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.tracking.ActionTrackingEvent;
import com.raltalor.purple.android.tracking.ScreenViewTrackingEvent;

/**
 * Accepts event and touch listeners through separate overloads.
 */
public interface ListenerRegistry {

    void addListener(final ActionTrackingEvent listener);

    void addListener(final ScreenViewTrackingEvent listener);
}
