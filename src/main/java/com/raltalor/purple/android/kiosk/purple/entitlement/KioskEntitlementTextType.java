/*
 * Lists the three ways a login field can take input.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

/**
 * How a login field takes its input; DISABLED hides the field.
 */
public enum KioskEntitlementTextType {
    TEXT,
    PASSWORD,
    DISABLED
}
