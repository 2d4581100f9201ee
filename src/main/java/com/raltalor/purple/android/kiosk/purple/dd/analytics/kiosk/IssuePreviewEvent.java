/*
 * Builds a KIOSK_ISSUE_PREVIEW action event that carries the issue's id and display name as its
 * ISSUE_ID and ISSUE_NAME parameters.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

public class IssuePreviewEvent extends ActionEvent {

    public IssuePreviewEvent(Issue issue) {
        super("KIOSK_ISSUE_PREVIEW");
        putParameter("ISSUE_ID", issue.getIssueId());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
