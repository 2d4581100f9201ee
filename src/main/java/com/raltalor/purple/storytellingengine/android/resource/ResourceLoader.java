/*
 * Looks for a font among the content's files by trying three paths in order and making a Typeface
 * from the first one that exists.
 */
package com.raltalor.purple.storytellingengine.android.resource;

import android.graphics.Typeface;

import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import java.io.File;

/**
 * Loads the fonts a content names from the content's own files: "fonts/NAME.ttf",
 * "fonts/NAME.otf", or NAME as a path.
 */
public class ResourceLoader {

    private static final String[] FONT_PATHS = {"fonts/%s.ttf", "fonts/%s.otf", "%s"};

    public ResourceLoader() {
    }

    /**
     * Returns the typeface, or null when this loader has none of that name.
     */
    public Typeface loadTypeface(FileCacheProvider files, String family) {
        if (files == null || family == null) {
            return null;
        }
        final File root;
        try {
            root = files.getFile();
        } catch (UnsupportedOperationException e) {
            return null;
        }
        if (root == null) {
            return null;
        }
        for (String pattern : FONT_PATHS) {
            // For the family "Lato" this tries "fonts/Lato.ttf", then "fonts/Lato.otf", then
            // "Lato"; the family is a format argument, so a '%' in it is not interpreted.
            final String path = String.format(pattern, family);
            if (files.exists(path)) {
                final File file = new File(root, path);
                // exists goes through the provider, which may refuse the url; the file is then
                // checked again directly under the root, because createFromFile needs a real file.
                if (file.isFile()) {
                    return Typeface.createFromFile(file);
                }
            }
        }
        return null;
    }
}
