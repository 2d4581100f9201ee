/*
 * Action event KIOSK_SUBSCRIPTION_PURCHASE_STARTED that records the subscription id and its
 * publication's id.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.analytics.events;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

/**
 * Tracks the start of a subscription purchase.
 */
public class SubscriptionPurchaseStarted extends ActionEvent {

    public SubscriptionPurchaseStarted(SubscriptionEntity subscription) {
        super("KIOSK_SUBSCRIPTION_PURCHASE_STARTED");
        putParameter("SUBSCRIPTION_ID", subscription.getId());
        // getPublication is called twice, and the id is read only when the first call is non-null;
        // a missing publication gives a null PUBLICATION_ID.
        putParameter("PUBLICATION_ID", subscription.getPublication() != null ? subscription.getPublication().getId() : null);
    }
}
