/*
 * A single accessor through which callers reach the application's KioskContext.
 */
package com.raltalor.purple.android.app.purple.kiosk;

import com.raltalor.purple.android.kiosk.KioskContext;

/**
 * An application that holds the kiosk module (the app's {@link KioskContext}).
 */
public interface PurpleApp {

    KioskContext getKioskModule();
}
