/*
 * Action event KIOSK_SUBSCRIPTION_PURCHASE_CANCELLED that records the subscription id and the id
 * of its publication.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.analytics.events;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

/**
 * Tracks a subscription purchase the user cancelled.
 */
public class SubscriptionPurchaseCancelled extends ActionEvent {

    public SubscriptionPurchaseCancelled(SubscriptionEntity subscription) {
        super("KIOSK_SUBSCRIPTION_PURCHASE_CANCELLED");
        putParameter("SUBSCRIPTION_ID", subscription.getId());
        // A subscription without a publication still produces the event, with a null
        // PUBLICATION_ID instead of an exception.
        putParameter("PUBLICATION_ID", subscription.getPublication() != null ? subscription.getPublication().getId() : null);
    }
}
