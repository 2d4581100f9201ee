/*
 * Action event KIOSK_ISSUE_PURCHASE_CANCELLED that records the issue's identifier and display name
 * when it is built.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.analytics.events;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

/**
 * Tracks a single-issue purchase the user cancelled.
 */
public class IssuePurchaseCancelled extends ActionEvent {

    public IssuePurchaseCancelled(Issue issue) {
        super("KIOSK_ISSUE_PURCHASE_CANCELLED");
        // A null issue throws NullPointerException here, before any parameter is set.
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
