/*
 * Action event KIOSK_ISSUE_DOWNLOAD_COMPLETED that records the issue's identifier and display
 * name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

/**
 * Tracks a finished download of a full issue.
 */
public class IssueDownloadCompletedEvent extends ActionEvent {

    /**
     * Takes an Issue, where the started, failed and cancelled download events accept any
     * IssueBase.
     */
    public IssueDownloadCompletedEvent(Issue issue) {
        super("KIOSK_ISSUE_DOWNLOAD_COMPLETED");
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
