package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.tracking.EventListener;
import com.raltalor.purple.android.tracking.TouchListener;

/**
 * Accepts event and touch listeners through separate overloads.
 */
public interface ListenerRegistry {

    void addListener(final EventListener listener);

    void addListener(final TouchListener listener);
}
