/*
 * Maps relative urls to files under a root folder and reads them. Every public method goes through
 * resolve, which joins the url to getFile() and compares canonical paths, so open, exists and
 * readText all refuse the same urls. readText builds on open.
 */
package com.raltalor.purple.storytellingengine.android.content;

import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Serves content files from a folder on disk. Subclasses may supply the folder lazily by
 * overriding {@link #getFile()}. Paths that leave the folder are refused.
 */
public class ContentFileProvider implements FileCacheProvider {

    private final File root;

    public ContentFileProvider(File root) {
        this.root = root;
    }

    @Override
    public File getFile() {
        return root;
    }

    private File resolve(String url) throws FileNotFoundException {
        // Calls getFile on each resolve instead of reading the root field, so an override of
        // getFile takes effect here.
        final File directory = getFile();
        if (directory == null) {
            throw new FileNotFoundException(url);
        }
        final File file = new File(directory, url);
        try {
            final String basePath = directory.getCanonicalPath();
            final String targetPath = file.getCanonicalPath();
            // With root /data/c, "../x" resolves to /data/x and is refused; the appended separator
            // also refuses /data/cx, which a bare prefix test would accept. A url that names the
            // root itself passes.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                throw new FileNotFoundException(url);
            }
        } catch (IOException e) {
            // A path that cannot be canonicalized is reported as a missing file, the same as a
            // refused path.
            throw new FileNotFoundException(url);
        }
        return file;
    }

    @Override
    public InputStream open(String url) throws IOException {
        // The stream is buffered, and the caller owns it and must close it.
        return new BufferedInputStream(new FileInputStream(resolve(url)));
    }

    @Override
    public boolean exists(String url) {
        try {
            // Refused urls and directories both give false, including the root itself.
            return resolve(url).isFile();
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    @Override
    public String readText(String url) throws IOException {
        // Closing the reader also closes the stream from open; the text is read in 4096-char
        // chunks until read returns -1.
        try (Reader reader = new InputStreamReader(open(url), StandardCharsets.UTF_8)) {
            final StringWriter writer = new StringWriter();
            final char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, read);
            }
            return writer.toString();
        }
    }
}
