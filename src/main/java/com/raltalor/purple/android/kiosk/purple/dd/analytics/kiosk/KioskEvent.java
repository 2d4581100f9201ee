/*
 * Builds an action event named KIOSK that carries no parameters.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

public class KioskEvent extends ActionEvent {

    public KioskEvent() {
        super("KIOSK");
    }
}
