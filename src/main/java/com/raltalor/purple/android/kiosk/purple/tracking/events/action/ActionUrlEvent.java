/*
 * Action event KIOSK_ACTION_URL that carries the triggered url under ACTION_URL.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.action;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

/**
 * Tracks an action url the user triggered from kiosk content (e.g. the promo).
 */
public class ActionUrlEvent extends ActionEvent {

    public ActionUrlEvent(String actionUrl) {
        super("KIOSK_ACTION_URL");
        // The url is stored as given, with no parsing or null check.
        putParameter("ACTION_URL", actionUrl);
    }
}
