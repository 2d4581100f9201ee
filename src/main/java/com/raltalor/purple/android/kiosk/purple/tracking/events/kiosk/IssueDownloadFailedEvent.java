/*
 * Action event KIOSK_ISSUE_DOWNLOAD_FAILED that records identifier and display name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

/**
 * Tracks a download that ended with an error.
 */
public class IssueDownloadFailedEvent extends ActionEvent {

    /**
     * Accepts any IssueBase, so it can be built for whatever the started event was built for.
     */
    public IssueDownloadFailedEvent(IssueBase issue) {
        super("KIOSK_ISSUE_DOWNLOAD_FAILED");
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
