/*
 * Hands the kiosk activity to the kiosk activity component, which PurpleKioskActivity.setComponent
 * builds with new KioskModule(this).
 */
package com.raltalor.purple.android.app.purple.kiosk;

/**
 * Module of the kiosk activity's component: the kiosk activity the component is built for.
 */
public class KioskModule {

    private final PurpleKioskActivity activity;

    public KioskModule(PurpleKioskActivity activity) {
        this.activity = activity;
    }
}
