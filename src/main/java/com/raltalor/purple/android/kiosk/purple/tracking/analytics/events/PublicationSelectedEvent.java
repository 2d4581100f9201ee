/*
 * Action event KIOSK_PUBLICATION_SELECTED that records the chosen publication's id and display
 * name.
 */
package com.raltalor.purple.android.kiosk.purple.tracking.analytics.events;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

/**
 * Tracks the user switching to a publication in the channel feed.
 */
public class PublicationSelectedEvent extends ActionEvent {

    public PublicationSelectedEvent(Publication publication) {
        super("KIOSK_PUBLICATION_SELECTED");
        // The id comes from getId, while the issue events read getIdentifier; the key is
        // PUBLICATION_ID.
        putParameter("PUBLICATION_ID", publication.getId());
        putParameter("PUBLICATION_NAME", publication.getDisplayName());
    }
}
