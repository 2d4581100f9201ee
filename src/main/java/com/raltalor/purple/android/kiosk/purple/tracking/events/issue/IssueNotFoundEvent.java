/*
 * Action event KIOSK_ISSUE_NOT_FOUND that takes a bare id string rather than an Issue, so it
 * records ISSUE_ID but no ISSUE_NAME.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.issue;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

/**
 * Tracks a request for an issue that the catalogue does not hold.
 */
public class IssueNotFoundEvent extends ActionEvent {

    public IssueNotFoundEvent(String issueId) {
        super("KIOSK_ISSUE_NOT_FOUND");
        putParameter("ISSUE_ID", issueId);
    }
}
