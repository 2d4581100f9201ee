/*
 * Processes a downloaded source file, reporting through the listener; failures throw
 * ExtractionException.
 */
package com.raltalor.purple.android.content;

import java.io.File;

public interface DownloadPostProcessor {
    void postProcess(ContentPackage contentPackage, File sourceFile, DownloadListener downloadListener) throws ExtractionException;
}
