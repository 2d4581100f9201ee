/*
 * Supplies the debug text logged when a content package finishes downloading, as one shared
 * no-argument function whose string is only returned when the logger calls invoke.
 */
package com.raltalor.purple.android.kiosk.purple;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DownloadCompleteMessage extends Lambda<String> implements Function0<String> {
    public static final DownloadCompleteMessage INSTANCE = new DownloadCompleteMessage();

    DownloadCompleteMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Issue downloaded, trigger refresh of list";
    }
}
