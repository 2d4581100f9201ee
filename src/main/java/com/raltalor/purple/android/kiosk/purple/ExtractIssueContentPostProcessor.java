/*
 * Runs after a download. When the file starts with a zip header, it sums the entries' uncompressed
 * sizes and checks the total against the usable space of the file's directory. It then writes
 * every entry below that directory and reports whole-percent progress to the DownloadListener. Any
 * IOException, including a failed path check, becomes an ExtractionException and leaves the
 * archive where it is; only a completed extraction deletes it.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.DownloadListener;
import com.raltalor.purple.android.content.DownloadPostProcessor;
import com.raltalor.purple.android.content.ExtractionException;
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded issue package (a zip archive) into the directory it was downloaded to and
 * deletes the archive; other files are left as they are. Progress is reported in uncompressed
 * bytes. A lack of space fails the extraction with a {@link NotEnoughFreeSpaceException} cause.
 */
public class ExtractIssueContentPostProcessor implements DownloadPostProcessor {

    private static final int BUFFER_SIZE = 8192;

    @Override
    public void postProcess(ContentPackage contentPackage, File sourceFile, DownloadListener downloadListener) throws ExtractionException {
        // A missing file, a directory or a file shorter than four bytes also returns here, without
        // error and without progress reports.
        if (!isZipFile(sourceFile)) {
            return;
        }
        final File targetDirectory = sourceFile.getParentFile();
        try (ZipFile zipFile = new ZipFile(sourceFile)) {
            // Entries of unknown size report -1 and are skipped, so the total can be smaller than
            // the bytes written; if every entry is skipped, the total stays 0.
            long totalBytes = 0L;
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                final long size = entries.nextElement().getSize();
                if (size > 0) {
                    totalBytes += size;
                }
            }
            final long freeSpace = targetDirectory.getUsableSpace();
            // Example: 300 MB of entries against 200 MB usable fails here, before any file is
            // written.
            if (totalBytes > freeSpace) {
                throw new ExtractionException("Not enough space to extract " + sourceFile, new NotEnoughFreeSpaceException(totalBytes, freeSpace));
            }
            // The trailing separator keeps out a sibling that shares the prefix. For a target
            // /data/issue, the entry ../issue2/a resolves to /data/issue2/a, which would pass a
            // bare /data/issue prefix test.
            final String targetPath = targetDirectory.getCanonicalPath() + File.separator;
            final byte[] buffer = new byte[BUFFER_SIZE];
            long currentBytes = 0L;
            // Starts below every real percentage, so the first read always produces a report.
            int lastProgress = -1;
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                final ZipEntry entry = entries.nextElement();
                final File target = new File(targetDirectory, entry.getName());
                // Entries must stay inside the target directory.
                if (!target.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Entry outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // A directory that already exists is accepted; mkdirs is tried only when it is
                    // missing, and a failure aborts the whole extraction.
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Cannot create " + target);
                    }
                    continue;
                }
                final File parent = target.getParentFile();
                // Parent directories are created on demand, so a file entry works even when the
                // archive has no entry for its directory.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                try (InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
                     OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        currentBytes += read;
                        // Integer percentage of the uncompressed total. For example, 16,384 of
                        // 1,000,000 bytes gives 1. A total of 0 always gives 100.
                        final int progress = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 100;
                        // Only a changed percentage is reported, so the listener hears about once
                        // per percent instead of once per 8 KB buffer.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            downloadListener.onPostProcessProgress(contentPackage, progress, currentBytes, totalBytes);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new ExtractionException("Could not extract " + sourceFile + ": " + e.getMessage(), e);
        }
        // Runs after try-with-resources has closed the ZipFile. A failed delete is deferred to VM
        // exit rather than failing the step.
        if (!sourceFile.delete()) {
            sourceFile.deleteOnExit();
        }
    }

    /**
     * Recognises a zip archive by its local file header signature ("PK\3\4").
     */
    private static boolean isZipFile(File file) throws ExtractionException {
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            final byte[] header = new byte[4];
            // A short read returns fewer than four bytes, and such a file counts as not a zip.
            return in.read(header) == 4 && header[0] == 'P' && header[1] == 'K' && header[2] == 3 && header[3] == 4;
        } catch (IOException e) {
            throw new ExtractionException("Could not read " + file + ": " + e.getMessage(), e);
        }
    }
}
