/*
 * Callback that receives package download and removal events and manages DownloadListener
 * registration; a download is reported with its storage path and package, a removal only by
 * package id.
 */
package com.raltalor.purple.android.content.manager;

import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.DownloadListener;
import com.raltalor.purple.android.content.StoragePath;

public interface StorageCallback {
    void addListener(DownloadListener downloadListener);

    void onPackageDownloaded(StoragePath storagePath, ContentPackage contentPackage);

    void onPackageRemoved(String packageId);

    void removeListener(DownloadListener downloadListener);
}
