/*
 * Action event KIOSK_LOGIN_FAILED that carries the login name under LOGIN_NAME.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

/**
 * Tracks an entitlement login that the following kiosk sync did not confirm.
 */
public class LoginFailedEvent extends ActionEvent {

    public LoginFailedEvent(String loginName) {
        super("KIOSK_LOGIN_FAILED");
        // The name is stored as passed, without a null check.
        putParameter("LOGIN_NAME", loginName);
    }
}
