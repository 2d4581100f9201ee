/*
 * Two ways a store product is sold: as a one-off in-app item or as a subscription.
 */
package com.raltalor.purple.android.kiosk.purple.billing;

/**
 * What a store product is bought as: once, in-app, or as a subscription.
 */
public enum PurchaseKind {
    INAPP,
    SUBSCRIPTION
}
