/*
 * Serves the files of one versioned content entry, which a ContentManager holds under a key,
 * through the ContentStore interface. The directory is resolved again on every call from key and
 * index, so setIndex or a newer latest version changes what later calls see. Each path-taking
 * method goes through getFile, which URL-decodes the name and throws FileNotFoundException for any
 * path whose canonical form falls outside that directory.
 */
package com.raltalor.purple.android.cache;

import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.kiosk.ContentManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KioskFileCache implements ContentStore {

    private static final Logger logger = LoggerFactory.getLogger(KioskFileCache.class);

    private final ContentManager kiosk;

    private final String key;

    /**
     * Not final, because setIndex may change it after construction; -1 selects the latest version
     * on each lookup.
     */
    private int index;

    public KioskFileCache(final ContentManager kiosk, final String key, final int index) {
        this.kiosk = kiosk;
        this.key = key;
        this.index = index;
    }

    private File resolveDirectory() {

        // an index of -1 means the index currently reported for the key is used
        if (index == -1) {
            // Asked on every call, so a version that appears after construction is picked up
            // without rebuilding this cache.
            final int winner = kiosk.getLatestVersion(key);
            return kiosk.getContentFile(key, winner);
        } else {
            return kiosk.getContentFile(key, index);
        }

    }

    private File getFile(String relativePath) throws FileNotFoundException {
        // Decoding comes before the containment check, so an encoded "..%2F" is checked as "../".
        relativePath = decodeName(relativePath);
        final File directory = resolveDirectory();
        final File file = new File(directory, relativePath);
        final String basePath;
        final String targetPath;
        try {
            // With a null directory, names resolve against the process working directory and are
            // checked against it.
            basePath = (directory != null ? directory : new File("")).getCanonicalPath();
            targetPath = file.getCanonicalPath();
        } catch (final IOException e) {
            throw new FileNotFoundException(relativePath);
        }
        // The trailing separator stops a sibling that shares the prefix: with base /c/1, target
        // /c/10/a does not start with /c/1/ and is rejected.
        final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Naming the directory itself, as an empty or "." path does, is allowed.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new FileNotFoundException(relativePath);
        }
        return file;
    }

    @Override
    public String getFilePath(final String relativePath)
            throws FileNotFoundException {
        final File file = getFile(relativePath);
        return file.getAbsolutePath();
    }

    @Override
    public InputStream openFile(final String relativePath)
            throws IOException {
        final File file = getFile(relativePath);
        return new BufferedInputStream(new FileInputStream(file));
    }

    @Override
    public boolean exists(final String relativePath) {
        final File file;
        try {
            file = getFile(relativePath);
        } catch (final FileNotFoundException e) {
            // A path that escapes the directory or cannot be canonicalised reports false instead
            // of throwing.
            return false;
        }
        return file.exists();
    }

    @Override
    public String[] listFiles(final FilenameFilter filter) {
        final IOFileFilter fileFilter = FileFilterUtils.asFileFilter(filter);
        // Recursive: TrueFileFilter admits every subdirectory, and the given filter decides only
        // which files are returned.
        final Collection<File> files = FileUtils.listFiles(resolveDirectory(), fileFilter,
                TrueFileFilter.INSTANCE);
        final List<String> relativeFiles = new ArrayList<>(files.size());
        final URI cacheRoot = resolveDirectory().toURI();
        for (final File file : files) {
            // For root/img/a.png this yields the slash-separated "img/a.png", returned decoded by
            // getPath.
            relativeFiles.add(cacheRoot.relativize(file.toURI()).getPath());
        }
        return relativeFiles.toArray(new String[relativeFiles.size()]);
    }

    public File getDirectory() {
        return resolveDirectory();
    }

    @Override
    public File getRootDirectory() {
        return resolveDirectory();
    }

    /**
     * The file's content as UTF-8 text.
     */
    @Override
    public String readFile(final String relativePath) throws FileNotFoundException {
        final File file = getFile(relativePath);
        try {
            return FileUtils.readFileToString(file, "UTF-8");
        } catch (final FileNotFoundException e) {
            // Rethrown as it is, so only other IO failures are wrapped; callers see one exception
            // type, with the original kept as the cause.
            throw e;
        } catch (final IOException e) {
            final FileNotFoundException notFound = new FileNotFoundException(relativePath);
            notFound.initCause(e);
            throw notFound;
        }
    }

    private static String decodeName(final String relativePath) {
        try {
            // URLDecoder also turns '+' into a space, so "a+b.txt" names the file "a b.txt".
            return URLDecoder.decode(relativePath, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            return URLDecoder.decode(relativePath);
        }
    }

    public File getTempDirectory() {
        final File tempDirectory = new File(resolveDirectory(), "__cached__");
        // The mkdirs result is not checked; the folder lies inside the content directory, so files
        // placed there appear in listFiles.
        tempDirectory.mkdirs();
        return tempDirectory;
    }

    public void setIndex(final Integer i) {
        // Takes effect on the next call; a null argument throws NullPointerException on unboxing.
        this.index = i;
    }

}
