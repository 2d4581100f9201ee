/*
 * Action event KIOSK_ISSUE_DELETED that records the identifier and display name of the issue whose
 * content was removed.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

/**
 * Tracks the removal of an issue's downloaded content.
 */
public class IssueDeletedEvent extends ActionEvent {

    public IssueDeletedEvent(Issue issue) {
        super("KIOSK_ISSUE_DELETED");
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
