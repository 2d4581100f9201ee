package com.raltalor.purple.android.content;

/**
 * Empty base implementation of {@link ContentManagerListener} as a convenience for overriding only
 * the interested methods.
 */
public abstract class ContentManagerListenerAdapter implements ContentManagerListener {

    /**
     * Progress is dropped here. Subclasses override this only if they show download progress.
     */
    @Override
    public void onDownloadProgress(ContentPackage contentPackage, int downloadProgress, long currentBytes, long totalBytes) {

    }

    @Override
    public void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object tag) {

    }

    /**
     * Same argument layout as onDownloadProgress, but reported during post-processing.
     */
    @Override
    public void onPostProcessingProgress(ContentPackage contentPackage, int downloadProgress, long currentBytes, long totalBytes) {

    }
}
