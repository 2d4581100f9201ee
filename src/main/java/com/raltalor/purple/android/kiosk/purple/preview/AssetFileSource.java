/*
 * Opens files from the app's bundled assets under one fixed folder and acts as the storytelling
 * engine's cache provider. Each URL is joined to that folder and opened through the AssetManager.
 * Only open and exists work, because readText and getFile throw UnsupportedOperationException.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import android.content.Context;
import android.content.res.AssetManager;

import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileSource implements FileCacheProvider {

    private final String basePath;
    private final AssetManager assets;

    public AssetFileSource(final Context context, final String basePath) {
        this.basePath = basePath;
        assets = context.getAssets();
    }

    /**
     * Joins the parts with a slash and does no normalising. For example, basePath "a" and url
     * "b/c.png" give "a/b/c.png".
     */
    private String resolvePath(final String url) {
        return String.format("%s/%s", basePath, url);
    }

    @Override
    public String readText(final String url) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public InputStream open(final String url) throws IOException {
        return assets.open(resolvePath(url));
    }

    @Override
    public boolean exists(final String url) {
        // Tests for the asset by opening it and closing it at once. A missing asset raises an
        // IOException from AssetManager.open, and that gives false.
        try {
            final InputStream stream = assets.open(resolvePath(url));
            final boolean exists = stream != null;
            if (stream != null) {
                stream.close();
            }
            return exists;
        } catch (final IOException e) {
            return false;
        }
    }

    @Override
    public File getFile() {
        throw new UnsupportedOperationException("Not supported");
    }

}
