package com.raltalor.purple.android.content;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Abstraction of a store holding content itself
 */

public interface ContentStore {
    /**
     * The file content comes back as a String. A missing file raises the checked
     * FileNotFoundException.
     */
    String readFile(String filePath) throws FileNotFoundException;

    File getRootDirectory();

    /**
     * The absolute path of the file at the given path relative to the root. A path outside the
     * root raises FileNotFoundException.
     */
    String getFilePath(String filePath) throws FileNotFoundException;

    String[] listFiles(FilenameFilter filenameFilter);

    InputStream openFile(String filePath) throws IOException;

    /**
     * Lets callers check for a file before reading, instead of catching the exception.
     */
    boolean exists(String filePath);
}
