/*
 * Builds the debug message that FileDownloader.downloadUrl logs when its cancellation signal stops
 * a download. It does this as a zero-argument function, so the string is made only when invoke is
 * called.
 */
package com.raltalor.purple.android.content.manager;

import androidx.core.os.CancellationSignal;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;

final class DownloadCancelledMessage extends Lambda<String> implements Function0<String> {
    final HttpUrl url;

    /**
     * Only the url is kept; every other argument is accepted and ignored.
     */
    DownloadCancelledMessage(BufferedSink sink, Buffer buffer, Ref.LongRef downloadedBytes, ResponseBody responseBody, FileDownloader fileDownloader, File targetFile, CancellationSignal cancellationSignal, HttpUrl url, boolean downloadWasResumed, long existingLength) {
        // 0 is the arity, matching the no-argument invoke.
        super(0);
        this.url = url;
    }

    @Override
    public final String invoke() {
        return "Download cancelled: " + String.valueOf(this.url);
    }
}
