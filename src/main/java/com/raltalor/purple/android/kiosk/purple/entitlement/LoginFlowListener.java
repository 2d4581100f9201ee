/*
 * Tells a parent fragment that the app-start login screen has ended.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

public interface LoginFlowListener {

    /**
     * EntitlementLoginFragment calls this both for cancel and for the presenter's success exit.
     */
    void onLoginCancelled();
}
