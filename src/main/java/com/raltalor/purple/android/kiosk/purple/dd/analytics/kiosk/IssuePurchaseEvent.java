/*
 * Builds a KIOSK_ISSUE_PURCHASE action event whose ISSUE_ID and ISSUE_NAME parameters come from
 * the given issue's id and display name.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

public class IssuePurchaseEvent extends ActionEvent {

    public IssuePurchaseEvent(Issue issue) {
        super("KIOSK_ISSUE_PURCHASE");
        putParameter("ISSUE_ID", issue.getIssueId());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
