/*
 * Discovers the app's storage locations on device and removable media, keeps a persisted record of
 * every location seen, and tracks which of them are mounted right now. initialize() moves
 * storageState from UNINITIALIZED through INITIALIZING to INITIALIZED. It loads storagepaths.json,
 * enumerates directories from the Application, prepares each one and saves the record. It then
 * registers a broadcast receiver whose mount, eject and removal actions update the shared
 * storagePaths set and availableStoragePaths list and are republished through changes(). The
 * public getters wait on storageState, so they emit nothing until initialization succeeds and fail
 * if it failed.
 */
package com.raltalor.purple.android.content.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.raltalor.purple.android.app.WarningLog;
import com.raltalor.purple.android.content.InitializationState;
import com.raltalor.purple.android.content.StorageManager;
import com.raltalor.purple.android.content.StoragePath;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class AndroidStorageManager implements StorageManager {
    public static final Companion companion = new Companion();
    private final Application application;
    /**
     * Holds the latest lifecycle state and replays it to each new subscriber; once it receives
     * onError, every later subscriber, waitForInit included, gets that error.
     */
    private BehaviorSubject<InitializationState> storageState;
    private final Lazy<Gson> gson;
    /**
     * Every storage path ever recorded, persisted as JSON; Eject and Remove broadcasts leave
     * entries here, and only removeStoragePath drops one.
     */
    private final StoragePaths storagePaths;
    /**
     * Subset of storagePaths mounted in this session: filled by initializeStorages and Mount
     * broadcasts, shrunk by Eject, Remove and removeStoragePath.
     */
    private final List<StoragePath> availableStoragePaths;
    /**
     * Fed by both the broadcast chain and removeStoragePath; as a PublishSubject it gives
     * observers only the changes made after they subscribe.
     */
    private final PublishSubject<StorageManager.StoragePathChange> storagePathChanges;
    private final Lazy<MediaMountReceiver> mediaMountReceiver;
    private final Lazy<File> storagePathsJsonFile;

    public AndroidStorageManager(Application application) {
        this.application = application;
        storageState = BehaviorSubject.createDefault(InitializationState.UNINITIALIZED);
        gson = LazyKt.lazy(() -> new Gson());
        storagePaths = new StoragePaths();
        availableStoragePaths = new ArrayList<>();
        storagePathChanges = PublishSubject.create();
        // Created on first use, so registerReceivers and listenForStorageChanges both get the same
        // receiver instance.
        mediaMountReceiver = LazyKt.lazy(() -> new MediaMountReceiver());
        // Kept in the app's private files directory rather than on a managed storage, so it stays
        // readable when those media are removed.
        storagePathsJsonFile = LazyKt.lazy(() -> new File(this.application.getFilesDir(), "storagepaths.json"));
    }

    /**
     * Turns raw receiver actions into StoragePathChange events. Matching uses FilesKt.startsWith,
     * which compares whole path components: an Eject for /storage/X matches an available path
     * /storage/X/Android/data/app/files/content but not /storage/XY/..., and only the first match
     * is taken. Actions that match nothing map to an empty Observable, so no change is published
     * for them.
     */
    private final void listenForStorageChanges() {
        // Broadcasts arrive on the main thread; the io scheduler keeps the blocking enumeration
        // and file writes below off it.
        getMediaMountReceiver().changes().observeOn(Schedulers.io())
                .<StorageManager.StoragePathChange>flatMap(action -> {
                    if (action instanceof MediaMountReceiver.StorageAction.Eject) {
                        companion.getLogger().debug(() -> "Eject: " + action);
                        StoragePath ejected = null;
                        for (StoragePath path : availableStoragePaths) {
                            if (FilesKt.startsWith(path.getPath(),
                                    ((MediaMountReceiver.StorageAction.Eject) action).getPath())) {
                                ejected = path;
                                break;
                            }
                        }
                        // Eject only drops the path from availableStoragePaths; it stays in
                        // storagePaths, so getStoragePaths still lists it.
                        if (ejected != null) {
                            StoragePath removed = ejected;
                            companion.getLogger().debug(() -> "Removed " + removed);
                            availableStoragePaths.remove(removed);
                            return Observable.just(new StorageManager.StoragePathChange.Eject(removed));
                        }
                    } else if (action instanceof MediaMountReceiver.StorageAction.Remove) {
                        companion.getLogger().debug(() -> "Remove: " + action);
                        StoragePath gone = null;
                        for (StoragePath path : availableStoragePaths) {
                            if (FilesKt.startsWith(path.getPath(),
                                    ((MediaMountReceiver.StorageAction.Remove) action).getPath())) {
                                gone = path;
                                break;
                            }
                        }
                        if (gone != null) {
                            StoragePath removed = gone;
                            companion.getLogger().debug(() -> "Removed " + removed);
                            availableStoragePaths.remove(removed);
                            return Observable.just(new StorageManager.StoragePathChange.Remove(removed));
                        }
                    } else if (action instanceof MediaMountReceiver.StorageAction.Mount) {
                        companion.getLogger().debug(() -> "Mount: " + action);
                        // A freshly mounted medium is not in availableStoragePaths yet, so all
                        // directories are enumerated again, blocking and possibly writing content
                        // dirs and info.json, and the one lying under the mount point is picked.
                        List<StoragePath> enumerated = enumerateStoragePaths().blockingFirst();
                        StoragePath mounted = null;
                        for (StoragePath path : enumerated) {
                            if (FilesKt.startsWith(path.getPath(),
                                    ((MediaMountReceiver.StorageAction.Mount) action).getPath())) {
                                mounted = path;
                                break;
                            }
                        }
                        if (mounted != null) {
                            storagePaths.add(mounted);
                            availableStoragePaths.add(mounted);
                            return Observable.just(new StorageManager.StoragePathChange.Mount(mounted));
                        }
                    }
                    return Observable.empty();
                }).subscribe(storagePathChanges);
    }

    /**
     * Replaces the in-memory storagePaths with the persisted set. A missing file leaves the set
     * untouched. A file that cannot be opened or parsed is logged, reported to WarningLog and
     * deleted so the next run starts fresh. Only a failed delete escapes as IOException, which
     * aborts initialize().
     */
    private final void loadStoragePaths() throws IOException {
        if (getStoragePathsJsonFile().exists()) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(getStoragePathsJsonFile()), Charsets.UTF_8), 8192)) {
                // Gson returns null for an empty document; the set is then cleared and stays
                // empty.
                StoragePaths loaded = getGson().fromJson(reader, StoragePaths.class);
                storagePaths.clear();
                if (loaded != null) {
                    storagePaths.addAll(loaded);
                }
                return;
            } catch (Exception e) {
                companion.getLogger().error(e, () -> "Could not load storage paths: " + e.getMessage());
                WarningLog.INSTANCE.addWarning("Could not load storage paths: " + e.getMessage());
                if (!getStoragePathsJsonFile().delete()) {
                    companion.getLogger().error(e, () -> "Could not delete storage paths json: " + getStoragePathsJsonFile());
                    WarningLog.INSTANCE.addWarning("Could not delete storage paths json: " + getStoragePathsJsonFile());
                    throw new IOException("Could not delete storage paths json: " + getStoragePathsJsonFile());
                }
            }
        }
    }

    /**
     * Listens for the four media broadcasts the receiver understands. The file data scheme is
     * needed because these intents carry a file: URI of the mount point, and a filter without a
     * scheme only matches intents that have no data.
     */
    private final void registerReceivers() {
        MediaMountReceiver receiver = getMediaMountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        filter.addDataScheme("file");
        application.registerReceiver(receiver, filter);
    }

    /**
     * Writes storagePaths over storagepaths.json; failures are only logged, so initialization goes
     * on with the in-memory set.
     */
    private final void saveStoragePaths() {
        try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(getStoragePathsJsonFile()), Charsets.UTF_8), 8192)) {
            getGson().toJson(storagePaths, writer);
        } catch (Exception e) {
            companion.getLogger().error(e, () -> "Could not save storage paths: " + e.getMessage());
        }
    }

    /**
     * Completes on the first INITIALIZED state and errors if storageState has errored. Otherwise
     * it stays pending, so callers of the getters wait until initialize() succeeds.
     */
    private final Completable waitForInit() {
        return storageState().filter(state -> state == InitializationState.INITIALIZED).take(1L).ignoreElements();
    }

    /**
     * Prepares one storage: its content directory must exist or be creatable, and it gets a
     * .nomedia marker so Android's media scanner skips the files inside.
     */
    private final void initializeStorage(StoragePath path) throws IOException {
        createDirectory(path);
        createNoMediaFile(path);
    }

    /**
     * Order matters: loading first means enumerated paths are added to the persisted set instead
     * of being overwritten by it, and saving last stores the merged set. Each enumerated path is
     * prepared, recorded and marked available; a path whose preparation fails is skipped with a
     * warning. Example: saved {A} and enumerated [B, C] give storagePaths {A, B, C} and
     * availableStoragePaths [B, C].
     */
    private final void initializeStorages() throws IOException {
        loadStoragePaths();
        List<StoragePath> enumerated = enumerateStoragePaths().blockingFirst();
        for (StoragePath path : enumerated) {
            try {
                initializeStorage(path);
                storagePaths.add(path);
                availableStoragePaths.add(path);
            } catch (Exception e) {
                companion.getLogger().error(() -> "Could not initialize storage path: " + path);
                WarningLog.INSTANCE.addWarning("Could not initialize storage path: " + path);
            }
        }
        saveStoragePaths();
    }

    @Override
    public Observable<StoragePath> getAvailableStoragePaths() {
        // Emits recorded paths in storagePaths' iteration order, keeping only those currently
        // available; recorded {A, B, C} with [B, C] available emits B then C. defer reads both
        // collections at subscription, after init.
        return waitForInit().andThen(Observable.<StoragePath>defer(() -> Observable.fromIterable(storagePaths))
                .filter(it -> availableStoragePaths.contains(it)));
    }

    @Override
    public Observable<StorageManager.StoragePathChange> changes() {
        // Hiding the subject lets callers observe changes but not push them.
        return storagePathChanges.hide();
    }

    public Observable<InitializationState> storageState() {
        return storageState.hide();
    }

    private final void createDirectory(StoragePath path) throws IOException {
        // A path that is already a directory passes; otherwise mkdirs must succeed, and a path
        // blocked by a plain file or an unwritable parent raises IOException.
        if (!path.getPath().isDirectory() && !path.getPath().mkdirs()) {
            throw new IOException("Cannot create content path for " + path.getPath());
        }
    }

    private final void createNoMediaFile(StoragePath path) throws IOException {
        // createNewFile's false result for an existing marker is ignored, so running this again on
        // a prepared storage changes nothing; an I/O failure still throws.
        new File(path.getPath(), ".nomedia").createNewFile();
    }

    @Override
    public Observable<StoragePath> getStoragePaths() {
        // Emits every recorded path, mounted or not, once initialization has succeeded; defer
        // reads the set at subscription time.
        return waitForInit().andThen(Observable.<StoragePath>defer(() -> Observable.fromIterable(storagePaths)));
    }

    @Override
    public Completable initialize() {
        return Completable.defer(() -> {
            // Only a call that finds UNINITIALIZED starts the work, and it switches to
            // INITIALIZING at once so overlapping calls fall through to waitForInit and complete
            // along with it. After an error BehaviorSubject.getValue returns null, so later calls
            // also go to waitForInit and receive that error.
            if (storageState.getValue() == InitializationState.UNINITIALIZED) {
                storageState.onNext(InitializationState.INITIALIZING);
                // An exception from initializeStorages pushes the error into storageState through
                // doOnError and fails this Completable; the work runs on the io scheduler.
                return Completable.fromCallable(() -> {
                    companion.getLogger().debug(() -> "initialize AndroidStorageManager");
                    initializeStorages();
                    // The receiver is registered before it is subscribed to; its ReplaySubject
                    // keeps any broadcast arriving in between, so listenForStorageChanges still
                    // sees it.
                    registerReceivers();
                    listenForStorageChanges();
                    // With no mounted path the state errors while this Completable itself still
                    // completes; callers of the getters see the failure through waitForInit.
                    if (availableStoragePaths.isEmpty()) {
                        storageState.onError(new Exception("No storage paths available: "
                                + storagePaths + ", " + availableStoragePaths));
                    } else {
                        storageState.onNext(InitializationState.INITIALIZED);
                    }
                    return Unit.INSTANCE;
                }).doOnError(e -> storageState.onError(e)).subscribeOn(Schedulers.io());
            }
            return waitForInit();
        });
    }

    @SuppressLint("NewApi")
    private final Observable<List<StoragePath>> enumerateStoragePaths() {
        return Observable.<List<StoragePath>>defer(() -> {
            List<StoragePath> paths = new ArrayList<>();
            File externalFilesDir = application.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is not available; that entry is
            // then absent.
            if (externalFilesDir != null) {
                try {
                    String uuid = getOrCreateUuid(externalFilesDir);
                    StoragePath.Type type = StoragePath.Type.INTERNAL;
                    // Mask 8 keeps the default of the fourth constructor argument.
                    paths.add(new StoragePath(uuid, getContentDir(externalFilesDir), type, 0L, 8, null));
                } catch (Exception e) {
                    companion.getLogger().error(e, () -> "Could not init external files dir: " + e.getMessage());
                    WarningLog.INSTANCE.addWarning("Could not init external files dir: " + e.getMessage());
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                File[] externalFilesDirs = application.getExternalFilesDirs(null);
                List<File> otherDirs = new ArrayList<>();
                // getExternalFilesDirs also lists the primary dir and can hold null entries for
                // unavailable media, so both are filtered out.
                for (File dir : ArraysKt.filterNotNull(externalFilesDirs)) {
                    if (!Intrinsics.areEqual(dir, externalFilesDir)) {
                        otherDirs.add(dir);
                    }
                }
                for (File file : otherDirs) {
                    StoragePath path;
                    try {
                        String uuid = getOrCreateUuid(file);
                        StoragePath.Type type = Environment.isExternalStorageRemovable(file)
                                ? StoragePath.Type.EXTERNAL : StoragePath.Type.INTERNAL;
                        path = new StoragePath(uuid, getContentDir(file), type, 0L, 8, null);
                    } catch (Exception e) {
                        companion.getLogger().error(e, () -> "Could not init external files dir: " + e.getMessage());
                        WarningLog.INSTANCE.addWarning("Could not init external files dir: " + e.getMessage());
                        path = null;
                    }
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
            // The fallback runs when nothing was found or nothing is INTERNAL; EXTERNAL paths
            // already found stay in the list beside it.
            if (!paths.isEmpty()) {
                List<StoragePath> internalPaths = new ArrayList<>();
                for (StoragePath path : paths) {
                    if (path.getType() == StoragePath.Type.INTERNAL) {
                        internalPaths.add(path);
                    }
                }
                if (!internalPaths.isEmpty()) {
                    return Observable.just(paths);
                }
            }
            WarningLog.INSTANCE.addWarning("Fallback to internal storage");
            File internalFilesDir = application.getFilesDir();
            // Unlike the entries above, a failure here is not caught; it errors the Observable,
            // and blockingFirst rethrows it to the caller.
            String uuid = getOrCreateUuid(internalFilesDir);
            paths.add(new StoragePath(uuid, getContentDir(internalFilesDir), StoragePath.Type.INTERNAL, 0L, 8, null));
            return Observable.just(paths);
        });
    }

    @Override
    public Single<Boolean> isAvailable(StoragePath storagePath) {
        // Answers for the moment of subscription: a recorded path that has been ejected gives
        // false.
        return waitForInit().andThen(Single.defer(() -> Single.just(availableStoragePaths.contains(storagePath))));
    }

    @Override
    public void removeStoragePath(StoragePath storagePath) {
        // Works without waiting for initialization; the Remove change goes onto the same subject
        // the broadcast chain feeds.
        availableStoragePaths.remove(storagePath);
        storagePaths.remove(storagePath);
        storagePathChanges.onNext(new StorageManager.StoragePathChange.Remove(storagePath));
    }

    /**
     * Returns file/content, creating it if absent; the mkdirs result is not checked here, and
     * createDirectory later throws if the directory still does not exist.
     */
    private final File getContentDir(File file) {
        File contentDir = new File(file, "content");
        if (!contentDir.isDirectory()) {
            contentDir.mkdirs();
        }
        return contentDir;
    }

    @Override
    public Single<Long> getFreeSpace(StoragePath storagePath) {
        // Usable space is read at subscription time; java.io.File returns 0 for a path that does
        // not name a partition, such as one on a removed medium.
        return waitForInit().andThen(Single.defer(() -> Single.just(storagePath.getPath().getUsableSpace())));
    }

    /**
     * The UUID lives in content/info.json on the storage itself, so the same medium yields the
     * same id on later runs and after remounting. An unreadable info.json is deleted and replaced
     * with a fresh UUID; if it cannot be deleted, an IOException is thrown.
     */
    private final String getOrCreateUuid(File file) throws IOException {
        File contentDir = getContentDir(file);
        File infoFile = new File(contentDir, "info.json");
        if (infoFile.exists()) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(infoFile), Charsets.UTF_8), 8192)) {
                // The whole file text is parsed; a JSON null yields a null info whose access
                // throws and is handled like any other parse failure.
                StoragePathInfo info = getGson().fromJson(FilesKt.readText(infoFile, Charsets.UTF_8),
                        StoragePathInfo.class);
                return info.getUuid();
            } catch (Exception e) {
                if (!infoFile.delete()) {
                    companion.getLogger().error(e, () -> "Could not delete storage paths json: " + getStoragePathsJsonFile());
                    WarningLog.INSTANCE.addWarning("Could not delete storage paths json: " + getStoragePathsJsonFile());
                    throw new IOException("Could not delete storage paths json: " + getStoragePathsJsonFile());
                }
            }
        }
        // A fresh random UUID is written out before being returned, so the next call reads the
        // same value.
        StoragePathInfo info = new StoragePathInfo();
        try (BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(infoFile), Charsets.UTF_8), 8192)) {
            getGson().toJson(info, writer);
        }
        return info.getUuid();
    }

    /**
     * These accessors resolve the lazy fields, creating each object on its first call.
     */
    private final Gson getGson() {
        return gson.getValue();
    }

    private final MediaMountReceiver getMediaMountReceiver() {
        return mediaMountReceiver.getValue();
    }

    private final File getStoragePathsJsonFile() {
        return storagePathsJsonFile.getValue();
    }

    /**
     * Bridges the registered media broadcasts into an Observable of StorageAction.
     */
    public static final class MediaMountReceiver extends BroadcastReceiver {
        /**
         * Keeps every action received and replays all of them to each new subscriber, so a
         * subscriber attaching after registration misses nothing.
         */
        private final ReplaySubject<StorageAction> storageActions;

        public MediaMountReceiver() {
            storageActions = ReplaySubject.create();
        }

        public final Observable<StorageAction> changes() {
            return storageActions.hide();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            companion.getLogger().debug(() -> "onReceive for intent: " + intent);
            // A missing action, or any action other than the four registered ones, falls through
            // to IllegalStateException.
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "android.intent.action.MEDIA_MOUNTED": {
                        Uri data = intent.getData();
                        storageActions.onNext(new StorageAction.Mount(new File(data.getPath())));
                        return;
                    }
                    case "android.intent.action.MEDIA_EJECT": {
                        Uri data = intent.getData();
                        storageActions.onNext(new StorageAction.Eject(new File(data.getPath())));
                        return;
                    }
                    // A clean unmount and an unexpected removal are both reported as Remove.
                    case "android.intent.action.MEDIA_REMOVED":
                    case "android.intent.action.MEDIA_BAD_REMOVAL": {
                        Uri data = intent.getData();
                        storageActions.onNext(new StorageAction.Remove(new File(data.getPath())));
                        return;
                    }
                    default:
                        break;
                }
            }
            throw new IllegalStateException("Unknown intent action " + intent.getAction());
        }

        /**
         * The private constructor lets only the three nested classes extend it, so the instanceof
         * checks in listenForStorageChanges cover every action.
         */
        public static abstract class StorageAction {
            private StorageAction() {
            }

            public static final class Eject extends StorageAction {
                private final File path;

                public final File getPath() {
                    return this.path;
                }

                public Eject(File path) {
                    super();
                    this.path = path;
                }

                @Override
                public String toString() {
                    return "Eject(path=" + this.path + ")";
                }

                @Override
                public int hashCode() {
                    File path = this.path;
                    return path != null ? path.hashCode() : 0;
                }

                @Override
                public boolean equals(Object other) {
                    // break equal jumps to return true; paths are compared null-safely, so two
                    // Eject actions are equal exactly when their paths are.
                    equal:
                    {
                        if (this != other) {
                            if (other instanceof Eject) {
                                Eject otherEject = (Eject) other;
                                if (Intrinsics.areEqual(this.path, otherEject.path)) {
                                    break equal;
                                }
                            }

                            return false;
                        }
                    }

                    return true;
                }
            }

            /**
             * Same value semantics as Eject; produced for both MEDIA_REMOVED and
             * MEDIA_BAD_REMOVAL.
             */
            public static final class Remove extends StorageAction {
                private final File path;

                public final File getPath() {
                    return this.path;
                }

                public Remove(File path) {
                    super();
                    this.path = path;
                }

                @Override
                public String toString() {
                    return "Remove(path=" + this.path + ")";
                }

                @Override
                public int hashCode() {
                    File path = this.path;
                    return path != null ? path.hashCode() : 0;
                }

                @Override
                public boolean equals(Object other) {
                    equal:
                    {
                        if (this != other) {
                            if (other instanceof Remove) {
                                Remove otherRemove = (Remove) other;
                                if (Intrinsics.areEqual(this.path, otherRemove.path)) {
                                    break equal;
                                }
                            }

                            return false;
                        }
                    }

                    return true;
                }
            }

            /**
             * Same value semantics as Eject; the listener resolves it by enumerating storages
             * again.
             */
            public static final class Mount extends StorageAction {
                private final File path;

                public final File getPath() {
                    return this.path;
                }

                public Mount(File path) {
                    super();
                    this.path = path;
                }

                @Override
                public String toString() {
                    return "Mount(path=" + this.path + ")";
                }

                @Override
                public int hashCode() {
                    File path = this.path;
                    return path != null ? path.hashCode() : 0;
                }

                @Override
                public boolean equals(Object other) {
                    equal:
                    {
                        if (this != other) {
                            if (other instanceof Mount) {
                                Mount otherMount = (Mount) other;
                                if (Intrinsics.areEqual(this.path, otherMount.path)) {
                                    break equal;
                                }
                            }

                            return false;
                        }
                    }

                    return true;
                }
            }
        }
    }

    /**
     * JSON body of each storage's info.json.
     */
    public static final class StoragePathInfo {
        /**
         * Written under the key uuid; on read Gson also accepts a.
         */
        @SerializedName(value = "uuid", alternate = "a")
        private final String uuid;

        public final String getUuid() {
            return this.uuid;
        }

        public StoragePathInfo(String uuid) {
            this.uuid = uuid;
        }

        /**
         * Used when a storage has no readable info.json yet; UUID.randomUUID gives a random
         * version-4 id.
         */
        public StoragePathInfo() {
            this(UUID.randomUUID().toString());
        }

        @Override
        public String toString() {
            return "StoragePathInfo(uuid=" + this.uuid + ")";
        }

        @Override
        public int hashCode() {
            String uuid = this.uuid;
            return uuid != null ? uuid.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            equal:
            {
                if (this != other) {
                    if (other instanceof StoragePathInfo) {
                        StoragePathInfo otherPathInfo = (StoragePathInfo) other;
                        if (Intrinsics.areEqual(this.uuid, otherPathInfo.uuid)) {
                            break equal;
                        }
                    }

                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Set that forwards every operation to a backing set and is the persisted shape of
     * storagePaths. The default LinkedHashSet keeps insertion order, which getStoragePaths and
     * getAvailableStoragePaths follow.
     */
    public static final class StoragePaths implements Set<StoragePath> {
        /**
         * Key storagePaths, with a also accepted on read.
         */
        @SerializedName(value = "storagePaths", alternate = "a")
        private final Set<StoragePath> storagePaths;

        public StoragePaths(Set<StoragePath> storagePaths) {
            this.storagePaths = storagePaths;
        }

        public StoragePaths() {
            this(new LinkedHashSet<>());
        }

        @Override
        public final boolean contains(Object element) {
            // Anything that is not a StoragePath is never contained; others go to the typed check.
            if (element instanceof StoragePath) {
                return containsStoragePath((StoragePath) element);
            }
            return false;
        }

        @Override
        public final boolean remove(Object element) {
            if (element instanceof StoragePath) {
                // The cast makes Java pick the more specific remove(StoragePath) overload, so this
                // call does not recurse.
                return remove((StoragePath) element);
            }
            return false;
        }

        @Override
        public final int size() {
            return getSize();
        }

        public int getSize() {
            return storagePaths.size();
        }

        @Override
        public boolean add(StoragePath element) {
            return storagePaths.add(element);
        }

        @Override
        public boolean addAll(Collection<? extends StoragePath> elements) {
            return storagePaths.addAll(elements);
        }

        public boolean containsStoragePath(StoragePath element) {
            return storagePaths.contains(element);
        }

        public boolean remove(StoragePath element) {
            return storagePaths.remove(element);
        }

        @Override
        public void clear() {
            storagePaths.clear();
        }

        @Override
        public boolean containsAll(Collection<?> elements) {
            return storagePaths.containsAll(elements);
        }

        @Override
        public boolean equals(Object other) {
            equal:
            {
                if (this != other) {
                    if (other instanceof StoragePaths) {
                        StoragePaths otherPaths = (StoragePaths) other;
                        if (Intrinsics.areEqual(this.storagePaths, otherPaths.storagePaths)) {
                            break equal;
                        }
                    }

                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            Set<StoragePath> paths = this.storagePaths;
            return paths != null ? paths.hashCode() : 0;
        }

        @Override
        public boolean isEmpty() {
            return storagePaths.isEmpty();
        }

        @Override
        public Iterator<StoragePath> iterator() {
            return storagePaths.iterator();
        }

        @Override
        public boolean removeAll(Collection<?> elements) {
            return storagePaths.removeAll(elements);
        }

        @Override
        public boolean retainAll(Collection<?> elements) {
            return storagePaths.retainAll(elements);
        }

        @Override
        public Object[] toArray() {
            // Conversion goes through CollectionToArray, which relies on this set's size and
            // iterator.
            return CollectionToArray.toArray(this);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return (T[]) CollectionToArray.toArray(this, array);
        }

        @Override
        public String toString() {
            return "StoragePaths(storagePaths=" + this.storagePaths + ")";
        }
    }

    /**
     * Supplies the class-wide logger through mu.KLogging's getLogger; the private constructor
     * leaves the companion field as the only instance.
     */
    public static final class Companion extends mu.KLogging {
        private Companion() {
        }
    }
}
