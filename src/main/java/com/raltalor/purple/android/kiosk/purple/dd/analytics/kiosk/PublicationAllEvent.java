/*
 * Builds an action event named KIOSK_PUBLICATION_ALL that carries no parameters at all.
 */
package com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk;

import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;

public class PublicationAllEvent extends ActionEvent {

    public PublicationAllEvent() {
        super("KIOSK_PUBLICATION_ALL");
    }
}
