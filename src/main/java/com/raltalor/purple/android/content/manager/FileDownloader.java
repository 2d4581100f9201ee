package com.raltalor.purple.android.content.manager;

import androidx.core.os.CancellationSignal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

@Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00152\u00020\u0001:\u0002\u0015\u0016B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002J*\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u00102\b\b\u0002\u0010\u0011\u001a\u00020\u00122\b\b\u0002\u0010\u0013\u001a\u00020\u0014R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/raltalor/purple/android/content/manager/FileDownloader;", "", "okHttpClient", "Lokhttp3/OkHttpClient;", "tachometer", "Lcom/raltalor/purple/android/content/manager/Tachometer;", "listener", "Lcom/raltalor/purple/android/content/manager/MeteredInputStream$Listener;", "(Lokhttp3/OkHttpClient;Lcom/raltalor/purple/android/content/manager/Tachometer;Lcom/raltalor/purple/android/content/manager/MeteredInputStream$Listener;)V", "checkServerForAcceptBytesHeader", "", "url", "Lokhttp3/HttpUrl;", "downloadUrl", "Lcom/raltalor/purple/android/content/manager/FileDownloader$DownloadResult;", "targetFile", "Ljava/io/File;", "expectedSize", "", "cancellationSignal", "Landroidx/core/os/CancellationSignal;", "Companion", "DownloadResult", "content-manager_release"}, mv = {1, 1, 16})
public final class FileDownloader {
    public static final Companion Companion = new Companion(null);
    private final OkHttpClient okHttpClient;
    private final MeteredInputStream.Listener listener;
    private final Tachometer tachometer;

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class DownloadResult {
        private final boolean cancelled;
        private final boolean downloadWasResumed;
        private final long downloadedBytes;
        private final int errorCode;
        private final String errorMessage;
        private final boolean success;
        private final long targetFileSize;

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof DownloadResult) {
                    DownloadResult downloadResult = (DownloadResult) obj;
                    if (this.success == downloadResult.success && this.cancelled == downloadResult.cancelled && this.downloadedBytes == downloadResult.downloadedBytes && this.targetFileSize == downloadResult.targetFileSize && this.downloadWasResumed == downloadResult.downloadWasResumed && this.errorCode == downloadResult.errorCode && Intrinsics.areEqual((Object) this.errorMessage, (Object) downloadResult.errorMessage)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = (this.success ? 1 : 0) * 31;
            hash = (hash + (this.cancelled ? 1 : 0)) * 31;
            hash = ((((hash + (int) (this.downloadedBytes ^ this.downloadedBytes >>> 32)) * 31 + (int) (this.targetFileSize ^ this.targetFileSize >>> 32)) * 31 + (this.downloadWasResumed ? 1 : 0)) * 31 + this.errorCode) * 31;
            String str = this.errorMessage;
            return hash + (str != null ? str.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "DownloadResult(success=" + this.success + ", cancelled=" + this.cancelled + ", downloadedBytes=" + this.downloadedBytes + ", targetFileSize=" + this.targetFileSize + ", downloadWasResumed=" + this.downloadWasResumed + ", errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ")";
        }

        public DownloadResult(boolean success, boolean cancelled, long downloadedBytes, long targetFileSize, boolean downloadWasResumed, int errorCode, String errorMessage) {
            Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
            this.success = success;
            this.cancelled = cancelled;
            this.downloadedBytes = downloadedBytes;
            this.targetFileSize = targetFileSize;
            this.downloadWasResumed = downloadWasResumed;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public final boolean getSuccess() {
            return this.success;
        }

        public final boolean getCancelled() {
            return this.cancelled;
        }

        public final long getDownloadedBytes() {
            return this.downloadedBytes;
        }

        public final int getErrorCode() {
            return this.errorCode;
        }

        public final String getErrorMessage() {
            return this.errorMessage;
        }

        // bits of defaultMask select the default value of the matching parameter
        public DownloadResult(boolean success, boolean cancelled, long downloadedBytes, long targetFileSize, boolean downloadWasResumed, int errorCode, String errorMessage, int defaultMask, DefaultConstructorMarker marker) {
            this(success, (defaultMask & 2) != 0 ? false : cancelled, (defaultMask & 4) != 0 ? 0L : downloadedBytes, (defaultMask & 8) != 0 ? 0L : targetFileSize, (defaultMask & 16) != 0 ? false : downloadWasResumed, (defaultMask & 32) != 0 ? -1 : errorCode, (defaultMask & 64) != 0 ? "" : errorMessage);
        }
    }

    public FileDownloader(OkHttpClient okHttpClient, Tachometer tachometer, MeteredInputStream.Listener listener) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
        Intrinsics.checkParameterIsNotNull(tachometer, "tachometer");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.okHttpClient = okHttpClient;
        this.tachometer = tachometer;
        this.listener = listener;
    }

    public final DownloadResult downloadUrl(HttpUrl url, File targetFile, long expectedSize, CancellationSignal cancellationSignal) throws IOException {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(targetFile, "targetFile");
        Intrinsics.checkParameterIsNotNull(cancellationSignal, "cancellationSignal");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.get();
        requestBuilder.url(url);
        boolean isFile = targetFile.isFile();
        long length = targetFile.length();
        if (isFile && expectedSize > 0 && length == expectedSize) {
            // the target file is already complete
            this.tachometer.skip(length);
            return new DownloadResult(true, false, length, length, false, 0, null, 114, null);
        }
        boolean resumed;
        if (isFile && length > 0 && length < expectedSize) {
            // resume a partial file if the server accepts byte ranges, else start over
            if (checkServerForAcceptBytesHeader(url)) {
                this.tachometer.skip(length);
                Locale locale = Locale.ENGLISH;
                Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
                String range = String.format(locale, "bytes=%d-", Arrays.copyOf(new Object[]{Long.valueOf(length)}, 1));
                Intrinsics.checkExpressionValueIsNotNull(range, "java.lang.String.format(locale, this, *args)");
                requestBuilder.header("Range", range);
                resumed = true;
            } else {
                targetFile.delete();
                resumed = false;
            }
        } else {
            if (isFile) {
                targetFile.delete();
            }
            resumed = false;
        }
        Request request = requestBuilder.build();
        Response response = this.okHttpClient.newCall(request).execute();
        Intrinsics.checkExpressionValueIsNotNull(response, "response");
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            Throwable responseBodyError = null;
            try {
                if (responseBody == null) {
                    return new DownloadResult(false, false, 0, length, false, 0, null, 114, null);
                }
                Buffer buffer = new Buffer();
                Throwable bufferError = null;
                try {
                    Ref.LongRef downloadedBytes = new Ref.LongRef();
                    downloadedBytes.element = 0L;
                    BufferedSink sink = Okio.buffer(Okio.appendingSink(targetFile));
                    Throwable sinkError = null;
                    try {
                        InputStream stream = responseBody.byteStream();
                        Intrinsics.checkExpressionValueIsNotNull(stream, "responseBody.byteStream()");
                        Source source = Okio.source(new MeteredInputStream(stream, this.tachometer, this.listener));
                        Throwable sourceError = null;
                        try {
                            while (!cancellationSignal.isCanceled()) {
                                long read = source.read(buffer, 8192L);
                                if (read < 0) {
                                    break;
                                }
                                sink.writeAll(buffer);
                                downloadedBytes.element += read;
                            }
                            if (cancellationSignal.isCanceled()) {
                                mu.KLogger logger = Companion.getLogger();
                                logger.debug(new DownloadCancelledMessage(sink, buffer, downloadedBytes, responseBody, this, targetFile, cancellationSignal, url, resumed, length));
                            }
                        } catch (Throwable e) {
                            sourceError = e;
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(source, sourceError);
                        }
                    } catch (Throwable e) {
                        sinkError = e;
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(sink, sinkError);
                    }
                    boolean success = !cancellationSignal.isCanceled();
                    boolean isCanceled = cancellationSignal.isCanceled();
                    return new DownloadResult(success, isCanceled, downloadedBytes.element, targetFile.length(), resumed, 0, null, 96, null);
                } catch (Throwable e) {
                    bufferError = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(buffer, bufferError);
                }
            } catch (Throwable e) {
                responseBodyError = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(responseBody, responseBodyError);
            }
        }
        int code = response.code();
        String message = response.message();
        Intrinsics.checkExpressionValueIsNotNull(message, "response.message()");
        response.close();
        return new DownloadResult(false, false, 0, 0, false, code, message, 30, null);
    }

    private final boolean checkServerForAcceptBytesHeader(HttpUrl url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.head();
        requestBuilder.url(url);
        Response response = this.okHttpClient.newCall(requestBuilder.build()).execute();
        Intrinsics.checkExpressionValueIsNotNull(response, "response");
        return response.isSuccessful() && Intrinsics.areEqual((Object) response.header("Accept-Ranges"), (Object) "bytes");
    }
}
