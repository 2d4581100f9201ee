/*
 * Resolves a family name to a Typeface through a fixed chain of sources and remembers the answer
 * per family in the shared cache. The chain therefore runs once per family until the cache is
 * cleared.
 */
package com.raltalor.purple.storytellingengine.android.service;

import android.graphics.Typeface;

import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache;
import com.raltalor.purple.storytellingengine.android.resource.ResourceLoader;

/**
 * Finds the typefaces a content names: first the config's resource loaders, then the app's
 * assets ("fonts/NAME.ttf"), else the system's family of that name. Found typefaces are kept in
 * the manager's typeface cache.
 */
public final class ResourceProvider {

    private final StorytellingEngine engine;
    private final NamedObjectCache<Typeface> typefaceCache;
    private final AssetProvider assetProvider;

    public ResourceProvider(StorytellingEngine engine, NamedObjectCache<Typeface> typefaceCache, AssetProvider assetProvider) {
        this.engine = engine;
        this.typefaceCache = typefaceCache;
        this.assetProvider = assetProvider;
    }

    public Typeface getTypeface(String family) {
        if (family == null) {
            // A null family never touches the cache or the loaders.
            return Typeface.DEFAULT;
        }
        final Typeface cached = typefaceCache.get(family);
        if (cached != null) {
            return cached;
        }
        Typeface typeface = null;
        // The loaders are read from the engine's current config on each cache miss and tried in
        // list order; the first non-null typeface stops the loop.
        final StorytellingConfig config = engine.getPage();
        for (ResourceLoader loader : config.resourceLoaders()) {
            typeface = loader.loadTypeface(config.cacheProvider(), family);
            if (typeface != null) {
                break;
            }
        }
        if (typeface == null) {
            // Only a .ttf asset is tried: for "Lato" that is "fonts/Lato.ttf".
            final String assetPath = "fonts/" + family + ".ttf";
            if (assetProvider.exists(assetPath)) {
                typeface = assetProvider.createTypeface(assetPath);
            }
        }
        if (typeface == null) {
            // Last resort: asks the system for a family of that name.
            typeface = Typeface.create(family, Typeface.NORMAL);
        }
        // The result is stored whichever step produced it, so later calls return it without trying
        // the loaders or assets again.
        typefaceCache.put(family, typeface);
        return typeface;
    }
}
