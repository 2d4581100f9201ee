/*
 * Extends the lookup of fonts among the content's files with a fallback to system families.
 * loadTypeface asks the parent first, so a font shipped with the content wins over a system family
 * of the same name.
 */
package com.raltalor.purple.storytellingengine.android.loader;

import android.graphics.Typeface;

import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;
import com.raltalor.purple.storytellingengine.android.resource.ResourceLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Loads fonts from the content's files and, failing that, the font families of the system
 * ("sans-serif", "serif", "monospace" and their variants).
 */
public class DefaultResourceLoader extends ResourceLoader {

    private static final List<String> SYSTEM_FAMILIES = Arrays.asList("sans-serif", "sans-serif-light",
            "sans-serif-medium", "sans-serif-condensed", "serif", "monospace", "cursive", "casual");

    public DefaultResourceLoader() {
    }

    @Override
    public Typeface loadTypeface(FileCacheProvider files, String family) {
        final Typeface typeface = super.loadTypeface(files, family);
        if (typeface != null) {
            return typeface;
        }
        // The match is exact and case-sensitive: "serif" qualifies, while "Serif" or
        // "sans-serif-thin" give null.
        if (family != null && SYSTEM_FAMILIES.contains(family)) {
            return Typeface.create(family, Typeface.NORMAL);
        }
        return null;
    }
}
