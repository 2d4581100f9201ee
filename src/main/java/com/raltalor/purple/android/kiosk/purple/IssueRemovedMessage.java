/*
 * Builds the debug text logged when an issue becomes unavailable; it keeps the issue's content id,
 * so the string is only formed when the logger invokes it.
 */
package com.raltalor.purple.android.kiosk.purple;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IssueRemovedMessage extends Lambda<String> implements Function0<String> {
    final String contentId;

    @Override
    public final String invoke() {
        return "Issue " + this.contentId + " removed, trigger refresh of list";
    }

    IssueRemovedMessage(String contentId) {
        super(0);
        this.contentId = contentId;
    }
}
