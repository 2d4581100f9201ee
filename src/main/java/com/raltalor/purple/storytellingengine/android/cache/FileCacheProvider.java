/*
 * Defines how the engine reaches one content's files by relative url: open streams a file, exists
 * checks for one, and readText reads a whole file as text. getFile gives the root that
 * getCacheDirectory builds on.
 */
package com.raltalor.purple.storytellingengine.android.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the engine the files of one piece of content (STXML pages, stylesheets, images, web
 * pages). Urls are paths relative to the content root.
 */
public interface FileCacheProvider {

    /**
     * Opens the file at the given url; a missing file throws.
     */
    InputStream open(String url) throws IOException;

    boolean exists(String url);

    /**
     * Reads the whole file as UTF-8 text.
     */
    String readText(String url) throws IOException;

    /**
     * The root of the content on disk; relative urls resolve against it.
     */
    File getFile();

    /**
     * The folder where copies of remote files are kept. By default a "cache" folder beside the
     * content, created on first use.
     */
    default File getCacheDirectory() throws IOException {
        // The root is fetched on every call; a null root fails with an IOException.
        final File root = getFile();
        if (root == null) {
            throw new IOException("No content root");
        }
        // The folder is named ".cache" and sits directly under the content root.
        final File cacheDirectory = new File(root, ".cache");
        // An existing folder is reused; otherwise mkdirs creates it along with any missing
        // parents, and a false result becomes an IOException.
        if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
            throw new IOException("Could not create cache directory " + cacheDirectory);
        }
        return cacheDirectory;
    }
}
