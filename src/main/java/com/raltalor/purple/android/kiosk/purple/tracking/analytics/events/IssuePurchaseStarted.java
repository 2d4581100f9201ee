/*
 * Action event KIOSK_ISSUE_PURCHASE_STARTED that records the issue's identifier and display name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.analytics.events;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

/**
 * Tracks the start of a single-issue purchase.
 */
public class IssuePurchaseStarted extends ActionEvent {

    public IssuePurchaseStarted(Issue issue) {
        super("KIOSK_ISSUE_PURCHASE_STARTED");
        // Uses the same ISSUE_ID and ISSUE_NAME keys as IssuePurchaseCancelled.
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
