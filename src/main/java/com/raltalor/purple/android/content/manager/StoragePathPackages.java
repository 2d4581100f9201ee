/*
 * Keeps, per storage path, a map from content id to a versioned package, filled from packages.json
 * by load and written back by save. The Factory makes one instance per storage path. Callers load
 * first, then query it or change it with add and remove, and subscribe to save to make the changes
 * last. add, remove, load and the body of save share the instance's lock. The lookups read the
 * concurrent map without the lock.
 */
package com.raltalor.purple.android.content.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.StoragePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;

/**
 * The packages stored on one storage path, with all their versions, states and files. The list is
 * kept in {@code packages.json} in the storage path's directory.
 */
public final class StoragePathPackages {

    /**
     * Creates the package list of a storage path.
     */
    public interface Factory {
        StoragePathPackages create(StoragePath storagePath);
    }

    private static final String FILE_NAME = "packages.json";
    /**
     * The TypeToken keeps the element type of the list, so Gson builds VersionedContentPackage
     * objects and not plain maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<VersionedContentPackage>>() { }.getType();

    private final StoragePath storagePath;
    /**
     * Keyed by content id, so one path holds at most one entry per id, and all versions of that id
     * live inside it.
     */
    private final Map<String, VersionedContentPackage> packages = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public StoragePathPackages(StoragePath storagePath) {
        this.storagePath = storagePath;
    }

    public StoragePath getStoragePath() {
        return storagePath;
    }

    private File getFile() {
        return new File(storagePath.getPath(), FILE_NAME);
    }

    /**
     * Reads the list from disk. A missing file means an empty path.
     */
    public synchronized void load() throws IOException {
        // Clearing first means a missing file, an empty file or a second load never keeps entries
        // from earlier.
        packages.clear();
        File file = getFile();
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, and that case is treated like a missing one. A
            // parse error throws before any entry is put, so the map stays empty.
            List<VersionedContentPackage> loaded = gson.fromJson(reader, LIST_TYPE);
            if (loaded != null) {
                for (VersionedContentPackage versionedContentPackage : loaded) {
                    // If the file lists an id twice, the later entry replaces the earlier one.
                    packages.put(versionedContentPackage.getContentId(), versionedContentPackage);
                }
            }
        } catch (RuntimeException e) {
            // Turns Gson's unchecked parse errors into the IOException the method declares, with
            // the file in the message.
            throw new IOException("Could not read " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Writes the list to disk, through a temporary file, when subscribed.
     */
    public Completable save() {
        // Nothing is written until a subscriber subscribes. Each subscription writes the file
        // again with the map as it is at that moment.
        return Completable.fromAction(() -> {
            // Taking the instance lock keeps load, add and remove from changing the list while it
            // is serialised.
            synchronized (this) {
                File file = getFile();
                File tempFile = new File(file.getPath() + ".tmp");
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(tempFile), StandardCharsets.UTF_8)) {
                    // Serialises a snapshot copy of the values, so the JSON always holds a list in
                    // the same shape that load reads back.
                    gson.toJson(new ArrayList<>(packages.values()), LIST_TYPE, writer);
                }
                // The file is replaced only after the temporary file has been written out in full.
                // If the rename fails, the Completable completes with an IOException.
                if (!tempFile.renameTo(file)) {
                    throw new IOException("Could not write " + file);
                }
            }
        });
    }

    public boolean hasContentPackage(String contentId) {
        return packages.containsKey(contentId);
    }

    public boolean hasContentVersion(String contentId, int version) {
        VersionedContentPackage versionedContentPackage = packages.get(contentId);
        // Returns false both for an unknown id and for a known id without that version number.
        return versionedContentPackage != null && versionedContentPackage.getVersionNumbers().contains(version);
    }

    public VersionedContentPackage getVersionedContentPackage(String contentId) {
        return packages.get(contentId);
    }

    public Collection<VersionedContentPackage> getVersionedContentPackages() {
        // Returns a copy, so callers can iterate it while other threads add or remove packages.
        return new ArrayList<>(packages.values());
    }

    /**
     * Adds a version of a package; its state starts as UNAVAILABLE.
     */
    public synchronized void add(ContentPackage contentPackage) {
        VersionedContentPackage versionedContentPackage = packages.get(contentPackage.getId());
        if (versionedContentPackage == null) {
            // The first version of an id creates its entry with that id. Later versions of the
            // same id join this entry instead.
            versionedContentPackage = new VersionedContentPackage(contentPackage.getId(), null, null, null, 14, null);
            packages.put(contentPackage.getId(), versionedContentPackage);
        }
        // Adding happens under the lock, so two calls for the same new id cannot each create their
        // own entry.
        versionedContentPackage.addContentPackage(contentPackage.getVersion(), contentPackage);
    }

    /**
     * Removes the package with all its versions.
     *
     * @return whether the path held it
     */
    public synchronized boolean remove(String contentId) {
        // Drops the entry from memory only. The file keeps it until save runs again.
        return packages.remove(contentId) != null;
    }

    @Override
    public String toString() {
        return "StoragePathPackages(storagePath=" + storagePath + ", packages=" + packages.keySet() + ")";
    }
}
