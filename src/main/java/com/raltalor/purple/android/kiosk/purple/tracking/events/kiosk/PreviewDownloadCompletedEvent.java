/*
 * Action event KIOSK_PREVIEW_DOWNLOAD_COMPLETED that records an issue's identifier and display
 * name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

/**
 * Tracks a finished preview download; the parameters name the full issue the preview belongs to.
 */
public class PreviewDownloadCompletedEvent extends ActionEvent {

    public PreviewDownloadCompletedEvent(Issue issue) {
        super("KIOSK_PREVIEW_DOWNLOAD_COMPLETED");
        // Uses the ISSUE_ID and ISSUE_NAME keys, matching the full-download events, so only the
        // event name tells preview from full download.
        putParameter("ISSUE_ID", issue.getIdentifier());
        putParameter("ISSUE_NAME", issue.getDisplayName());
    }
}
