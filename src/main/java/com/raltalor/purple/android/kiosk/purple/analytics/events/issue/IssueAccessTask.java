/*
 * Analytics action event for opening a publication's issue list; it carries the id and display
 * name of that publication as parameters.
 */
package com.raltalor.purple.android.kiosk.purple.analytics.events.issue;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

/**
 * Tracks the user opening the issue list of one publication.
 */
public class IssueAccessTask extends ActionEvent {

    public IssueAccessTask(Publication publication) {
        super("KIOSK_PUBLICATION_ISSUES");
        // Both values are read here, at construction, so the event keeps what the publication held
        // when it was opened.
        putParameter("PUBLICATION_ID", publication.getId());
        putParameter("PUBLICATION_NAME", publication.getDisplayName());
    }
}
