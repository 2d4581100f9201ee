/*
 * Builds an action event named KIOSK_CHANNEL_FEED that carries the given publication's id and
 * display name as PUBLICATION_ID and PUBLICATION_NAME parameters.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

public class ChannelFeedEvent extends ActionEvent {

    public ChannelFeedEvent(Publication publication) {
        super("KIOSK_CHANNEL_FEED");
        putParameter("PUBLICATION_ID", publication.getId());
        putParameter("PUBLICATION_NAME", publication.getDisplayName());
    }
}
