/*
 * Action event KIOSK_SUBSCRIPTION_CODE_ACTIVATED that carries the code string under
 * SUBSCRIPTION_CODE.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.analytics.events;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

/**
 * Tracks a subscription code that the server accepted.
 */
public class SubscriptionCodeActivated extends ActionEvent {

    public SubscriptionCodeActivated(String code) {
        super("KIOSK_SUBSCRIPTION_CODE_ACTIVATED");
        // The code is stored as passed; nothing here checks it for null or empty.
        putParameter("SUBSCRIPTION_CODE", code);
    }
}
