/*
 * Adds the cancel callbacks that the login presenter drives on its fragment.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

public interface EntitlementLoginView extends EntitlementView {

    /**
     * Called on cancel, and also by the presenter after a successful login.
     */
    void onLoginCancelled();

    void setCancelVisible(boolean visible);

    void setCancelEnabled(boolean enabled);
}
