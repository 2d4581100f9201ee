/*
 * Classifies a restored store purchase as a single buy, a subscription, or a type outside both.
 */
package com.raltalor.purple.android.kiosk.purple.billing;

/**
 * The kind of a purchase the store restored; UNKNOWN for store types this app does not sell.
 */
public enum PurchaseType {
    SINGLE_PURCHASE,
    SUBSCRIPTION,
    UNKNOWN
}
