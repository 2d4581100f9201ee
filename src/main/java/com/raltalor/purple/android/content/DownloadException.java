/*
 * Checked wrapper exception with a message and a cause; the content manager passes it as the extra
 * of a DOWNLOAD_FAILED state change, and also wraps unexpected runtime failures in it.
 */
package com.raltalor.purple.android.content;

/**
 * A failed download. The cause tells why: {@link NotEnoughFreeSpaceException},
 * {@link java.io.FileNotFoundException} (the server has no such file),
 * {@link ContentUnavailableException}, {@link ServerException} or another I/O failure.
 */
public final class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
