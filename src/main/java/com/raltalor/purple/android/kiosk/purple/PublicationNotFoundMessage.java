/*
 * Builds the warning text logged when selectPublicationFilter finds no tab for an id; the id is
 * kept, so the text is only assembled when the logger invokes the function.
 */
package com.raltalor.purple.android.kiosk.purple;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PublicationNotFoundMessage extends Lambda<String> implements Function0<String> {
    final String publicationId;

    @Override
    public final String invoke() {
        return "Could not select publication with id " + this.publicationId;
    }

    PublicationNotFoundMessage(String publicationId) {
        super(0);
        this.publicationId = publicationId;
    }
}
