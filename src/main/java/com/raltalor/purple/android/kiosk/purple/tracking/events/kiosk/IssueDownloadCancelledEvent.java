/*
 * Action event KIOSK_ISSUE_DOWNLOAD_CANCELLED that records identifier and display name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

/**
 * Tracks a download the user cancelled.
 */
public class IssueDownloadCancelledEvent extends ActionEvent {

    /**
     * Accepts any IssueBase rather than only Issue, reading the same two values from it.
     */
    public IssueDownloadCancelledEvent(IssueBase issue) {
        super("KIOSK_ISSUE_DOWNLOAD_CANCELLED");
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
