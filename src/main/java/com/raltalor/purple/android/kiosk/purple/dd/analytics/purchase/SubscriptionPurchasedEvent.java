/*
 * Builds a KIOSK_SUBSCRIPTION_PURCHASED purchase event from a subscription plus currency, price
 * and product id, then adds the subscription's display name and one parameter for each of its
 * properties.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.purchase;

import com.google.common.base.Strings;
import com.raltalor.purple.android.kiosk.tracking.purchase.PurchaseEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.PropertyEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

import java.util.Locale;

public class SubscriptionPurchasedEvent extends PurchaseEvent {

    public SubscriptionPurchasedEvent(SubscriptionEntity subscriptionEntity, String currencyCode, Double price, String productId) {
        super("KIOSK_SUBSCRIPTION_PURCHASED", subscriptionEntity.getProductId(), currencyCode, price, productId);
        putParameter("SUBSCRIPTION_NAME", subscriptionEntity.getDisplayName());
        // Keys are the property names upper-cased with the English locale, and a null name is
        // first replaced by an empty string.
        for (PropertyEntity property : subscriptionEntity.getProperties()) {
            putParameter(Strings.nullToEmpty(property.getName()).toUpperCase(Locale.ENGLISH), property.getValue());
        }
    }
}
