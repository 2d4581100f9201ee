/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.raltalor.purple.android.kiosk.entitlement;

public interface EntitlementListener {}
