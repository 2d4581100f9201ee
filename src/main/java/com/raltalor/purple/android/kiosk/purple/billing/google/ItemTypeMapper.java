/*
 * Static conversions from the billing library's ItemType to this module's PurchaseKind and
 * PurchaseType. The first is used for purchase success events and the second for restored purchase
 * records.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google;

import com.github.jberkel.pay.me.model.ItemType;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseKind;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType;

public final class ItemTypeMapper {
    private ItemTypeMapper() {
    }

    public static PurchaseKind toPurchaseKind(ItemType itemType) {
        switch (itemType) {
            case INAPP:
                return PurchaseKind.INAPP;
            case SUBS:
                return PurchaseKind.SUBSCRIPTION;
            default:
                // Unknown item types give null here, unlike toPurchaseType, which falls back to
                // UNKNOWN.
                return null;
        }
    }

    public static PurchaseType toPurchaseType(ItemType itemType) {
        switch (itemType) {
            case INAPP:
                return PurchaseType.SINGLE_PURCHASE;
            case SUBS:
                return PurchaseType.SUBSCRIPTION;
            default:
                return PurchaseType.UNKNOWN;
        }
    }
}
