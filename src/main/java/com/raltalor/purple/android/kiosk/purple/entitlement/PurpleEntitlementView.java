package com.raltalor.purple.android.kiosk.purple.entitlement;

/**
 * The entitlement screen reached from the kiosk.
 */
public interface PurpleEntitlementView extends EntitlementView {
}
