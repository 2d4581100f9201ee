package com.raltalor.purple.android.kiosk.purple.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Contains helper functions to parse and process content IDs.
 */
public final class ContentIdKt {
    static {
        // Runs once when the class loads; the private constructor keeps every other caller from
        // making an instance.
        new ContentIdKt();
    }

    private ContentIdKt() {}

    /**
     * Extracts the publication ID of this content ID.
     */
    public static final String publicationIdOf(String contentId) {
        // Throws if contentId is null, before any splitting.
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        // Returns the text before the first '/', or the whole ID when there is no '/', e.g.
        // "pub/issue" gives "pub".
        return StringsKt.substringBefore(contentId, "/", contentId);
    }

    /**
     * Extracts the issue ID of this content ID.
     */
    public static final String issueIdOf(String contentId) {
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        // Returns the text after the first '/', or the whole ID when there is no '/', e.g.
        // "pub/issue" gives "issue".
        return StringsKt.substringAfter(contentId, "/", contentId);
    }

    /**
     * Combines two IDs into one content ID by separating the IDs with an '`/`' character.
     * @param publicationId Represents the ID of the publication to combine.
     * @param issueId Represents the ID of the issue to combine.
     * @return Returns the combined content ID.
     */
    public static final String combineIds(String publicationId, String issueId) {
        Intrinsics.checkParameterIsNotNull(publicationId, "publicationId");
        Intrinsics.checkParameterIsNotNull(issueId, "issueId");
        // No escaping is done, so a publication ID that itself contains '/' will not split back
        // into the same parts.
        return publicationId + "/" + issueId;
    }
}
