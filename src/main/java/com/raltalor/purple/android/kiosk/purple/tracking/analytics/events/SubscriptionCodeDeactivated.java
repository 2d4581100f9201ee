/*
 * Action event KIOSK_SUBSCRIPTION_CODE_DEACTIVATED that carries the code string.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.analytics.events;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

/**
 * Tracks a subscription code that is no longer valid and was removed.
 */
public class SubscriptionCodeDeactivated extends ActionEvent {

    public SubscriptionCodeDeactivated(String code) {
        super("KIOSK_SUBSCRIPTION_CODE_DEACTIVATED");
        // Same SUBSCRIPTION_CODE key as the activation event, so both refer to a code the same
        // way.
        putParameter("SUBSCRIPTION_CODE", code);
    }
}
