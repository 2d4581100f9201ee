/*
 * Action event KIOSK_ISSUE_SELECTED that records the opened issue's identifier and display name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.issue;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

/**
 * Tracks the user opening an issue from the kiosk, the search or the new-version dialog.
 */
public class IssueSelectedEvent extends ActionEvent {

    public IssueSelectedEvent(Issue issue) {
        super("KIOSK_ISSUE_SELECTED");
        // A null issue throws NullPointerException before any parameter is added.
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
