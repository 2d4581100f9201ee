/*
 * Builds a KIOSK_PUBLICATION action event that carries the publication's id and display name as
 * PUBLICATION_ID and PUBLICATION_NAME; a null publication fails at the first getter.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

public class PublicationEvent extends ActionEvent {

    public PublicationEvent(Publication publication) {
        super("KIOSK_PUBLICATION");
        putParameter("PUBLICATION_ID", publication.getId());
        putParameter("PUBLICATION_NAME", publication.getDisplayName());
    }
}
