/*
 * Enumerates the per-path states of one package version; the content manager moves a version
 * through the queued, running and post-processing states to complete, failed or cancelled.
 */
package com.raltalor.purple.android.content;

/**
 * The state of one version of a content package on a storage path.
 */
public enum ContentPackageState {
    UNAVAILABLE,
    DOWNLOAD_QUEUED,
    DOWNLOAD_IN_PROGRESS,
    DOWNLOAD_POST_PROCESSING,
    DOWNLOAD_COMPLETE,
    DOWNLOAD_FAILED,
    DOWNLOAD_CANCELLED,
    INCOMPLETE
}
