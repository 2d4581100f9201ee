/*
 * Adapts a ContentStore to FileCacheProvider: open, exists and readText pass the url straight to
 * openFile, exists and readFile, and getFile returns the store's root directory. Nothing is cached
 * or transformed, so a missing url behaves however the store handles it.
 */
package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the storytelling engine the files of the issue in the content store.
 */
public class ContentFileResolver implements FileCacheProvider {

    private final ContentStore contentStore;

    public ContentFileResolver(ContentStore contentStore) {
        this.contentStore = contentStore;
    }

    @Override
    public InputStream open(String url) throws IOException {
        return contentStore.openFile(url);
    }

    @Override
    public boolean exists(String url) {
        return contentStore.exists(url);
    }

    @Override
    public String readText(String url) throws IOException {
        return contentStore.readFile(url);
    }

    @Override
    public File getFile() {
        return contentStore.getRootDirectory();
    }
}
