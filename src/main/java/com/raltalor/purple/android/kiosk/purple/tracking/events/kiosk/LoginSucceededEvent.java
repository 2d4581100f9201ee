/*
 * Action event KIOSK_LOGIN_SUCCEEDED that carries the login name under LOGIN_NAME.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

/**
 * Tracks an entitlement login that still holds after the following kiosk sync.
 */
public class LoginSucceededEvent extends ActionEvent {

    public LoginSucceededEvent(String loginName) {
        super("KIOSK_LOGIN_SUCCEEDED");
        // Same key as LoginFailedEvent, so both outcomes record the name the same way.
        putParameter("LOGIN_NAME", loginName);
    }
}
