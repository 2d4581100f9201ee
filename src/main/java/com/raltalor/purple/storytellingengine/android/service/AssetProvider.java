/*
 * Wraps an AssetManager to test whether an asset exists and to load typefaces from assets.
 */
package com.raltalor.purple.storytellingengine.android.service;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files the app ships in its assets.
 */
public final class AssetProvider {

    private final AssetManager assets;

    public AssetProvider(AssetManager assets) {
        this.assets = assets;
    }

    public boolean exists(String path) {
        // Existence is tested by opening the asset and closing it at once; any IOException,
        // including one for a missing asset, gives false.
        try (InputStream ignored = assets.open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public Typeface createTypeface(String path) {
        return Typeface.createFromAsset(assets, path);
    }
}
