/*
 * Builds an action event named KIOSK_MANAGE_SUBSCRIPTIONS, with no parameters attached beyond the
 * event name.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

public class ManageSubscriptionsEvent extends ActionEvent {

    public ManageSubscriptionsEvent() {
        super("KIOSK_MANAGE_SUBSCRIPTIONS");
    }
}
