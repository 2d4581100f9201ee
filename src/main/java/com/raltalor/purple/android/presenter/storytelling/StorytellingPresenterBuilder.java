/*
 * Holds the content id, version string and mode of one presentation and hands them to the kiosk
 * objects it creates, so the objects built from it share a single identity.
 */
package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.presenter.storytelling.kiosk.KioskContentLoader;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.ui.EventTracker;

public class StorytellingPresenterBuilder {

    private final String contentId;
    private final String contentVersion;
    private final int mode;

    public StorytellingPresenterBuilder(String contentId, String version, int mode) {
        this.contentId = contentId;
        this.contentVersion = version;
        this.mode = mode;
    }

    public KioskContentLoader createKioskContentLoader(ContentStore contentStore, ByteStorage cacheStorage, EventTracker screenSessionProvider) {
        return new KioskContentLoader(contentId, contentVersion, contentStore, cacheStorage, screenSessionProvider);
    }

    public KioskFileCache createKioskFileCache(ContentManager contentManager) {
        // The cache is keyed by id and mode; the version goes only to the loader.
        return new KioskFileCache(contentManager, contentId, mode);
    }

    public ContentStore createContentStore(KioskFileCache fileCache) {
        // Returns the same cache, so the store and the file cache are one object.
        return fileCache;
    }

}
