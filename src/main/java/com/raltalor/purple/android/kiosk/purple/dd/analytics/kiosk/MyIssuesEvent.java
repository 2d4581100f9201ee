/*
 * Builds an action event named KIOSK_MY_ISSUES that carries no parameters.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

public class MyIssuesEvent extends ActionEvent {

    public MyIssuesEvent() {
        super("KIOSK_MY_ISSUES");
    }
}
