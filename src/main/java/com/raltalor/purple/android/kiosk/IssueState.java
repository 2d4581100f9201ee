/*
 * Eight plain constants with no data or behaviour of their own; any move from one state to another
 * is decided by code outside this enum.
 */
package com.raltalor.purple.android.kiosk;

/**
 * Download state of an issue's content as the kiosk shows it: nothing stored, waiting, loading,
 * unpacking, stored in the current version, stored in an older version, or the last download failed
 * or was cancelled.
 */
public enum IssueState {
    UNAVAILABLE,
    DOWNLOAD_QUEUED,
    DOWNLOADING,
    POST_PROCESSING,
    CURRENT,
    OUTDATED,
    DOWNLOAD_FAILED,
    DOWNLOAD_CANCELLED
}
