/*
 * Callback interface with one state-change call and two progress calls per content package. The
 * state call gets both the previous and the new state, so an implementation can react to
 * particular transitions; the post-processing call takes the same progress arguments as the
 * download call, for the step that follows the download.
 */
package com.raltalor.purple.android.content;

/**
 * Listener attached to the {@link ContentManager}: state changes of a package version and the
 * progress of its download and post-processing. The progress calls carry the percentage done, the
 * current rate in bytes per second and the remaining time in seconds (-1 when unknown).
 */
public interface ContentManagerListener {

    /**
     * @param extra the failure (a {@link DownloadException} or an {@link ExtractionException}) when
     *              the new state is DOWNLOAD_FAILED, else null
     */
    void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object extra);

    void onDownloadProgress(ContentPackage contentPackage, int percentage, long bytesPerSecond, long remainingSeconds);

    void onPostProcessingProgress(ContentPackage contentPackage, int percentage, long bytesPerSecond, long remainingSeconds);
}
