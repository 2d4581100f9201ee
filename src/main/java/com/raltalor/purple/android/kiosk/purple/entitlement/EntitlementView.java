/*
 * Contract the EntitlementPresenter drives: it sets up the form, shows progress and errors, and
 * reads the typed name and password back.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

/**
 * The login screen as the {@link EntitlementPresenter} sees it.
 */
public interface EntitlementView {

    /** Shows the logged-out form; the flag tells whether the password field is shown. */
    void setEditable(boolean activated);

    /** Shows the logged-in state for the given user. */
    void setUsername(String username);

    void setLoginEnabled(boolean visible);

    void setLoading(boolean activated);

    /** Maximum length of the username field; 0 for none. */
    void setTitleRes(int maxLength);

    /** Maximum length of the password field; 0 for none. */
    void setMessageRes(int maxLength);

    /**
     * Receives the monitor's state on attach, then true on any network change and false on
     * connection loss.
     */
    void setConnected(boolean state);

    void setTextType(KioskEntitlementTextType type);

    void setButtonTextType(KioskEntitlementTextType type);

    void showProgress();

    void hideProgress();

    /**
     * The presenter hides this after login, logout and login state changes, whether they succeeded
     * or not.
     */
    void hideLoadingOverlay();

    void setLogoutEnabled(boolean enabled);

    void setRememberVisible(boolean visible);

    void setFieldsEnabled(boolean registerEnabled, boolean recoveryEnabled, boolean moreEnabled);

    void showError(EntitlementException e);

    void showGenericError();

    void clearErrors();

    /**
     * Shown when the login button is pressed while already logged in.
     */
    void showLoggedInScreen();

    String getUsername();

    /**
     * Read even when the password field is disabled; the presenter then does not send it.
     */
    String getPassword();

    /**
     * Returning false stops the login before any call is made.
     */
    boolean validateUsername(String username);
}
