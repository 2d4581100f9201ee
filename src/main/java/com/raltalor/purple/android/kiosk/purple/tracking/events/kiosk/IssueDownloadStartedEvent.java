/*
 * Action event KIOSK_ISSUE_DOWNLOAD_STARTED that records identifier and display name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

/**
 * Tracks the start of an issue (or preview) download.
 */
public class IssueDownloadStartedEvent extends ActionEvent {

    /**
     * Takes an IssueBase, so the same event serves any subtype; the keys match the other issue
     * events.
     */
    public IssueDownloadStartedEvent(IssueBase issue) {
        super("KIOSK_ISSUE_DOWNLOAD_STARTED");
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
