/*
 * Callbacks for a content package download's lifecycle: queueing, start, byte progress,
 * post-processing and its progress, then success, failure, or cancellation before or after
 * post-processing begins. Every callback receives the affected package, so one listener can follow
 * several downloads.
 */
package com.raltalor.purple.android.content;

public interface DownloadListener {
    void onDownloadStarted(ContentPackage contentPackage);

    void onDownloadProgress(ContentPackage contentPackage, int downloadProgress, long currentBytes, long totalBytes);

    void onPostProcessProgress(ContentPackage contentPackage, int downloadProgress, long currentBytes, long totalBytes);

    void onDownloadSuccess(ContentPackage contentPackage);

    void onDownloadFailed(ContentPackage contentPackage, Exception e);

    void onDownloadQueued(ContentPackage contentPackage);

    void onPreDownloadCancelled(ContentPackage contentPackage, int downloadState);

    void onDownloadPostProcess(ContentPackage contentPackage);

    void onPostDownloadCancelled(ContentPackage contentPackage);
}
