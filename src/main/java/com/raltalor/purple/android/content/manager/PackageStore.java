/*
 * Keeps an in-memory index of the content packages, versions, states and file lists found on each
 * storage path, and persists each caller-driven change through that path's own save. initialize()
 * must complete before anything else is used: it loads every available storage path, then
 * subscribes to storage mount, remove and eject events, and only then marks the store INITIALIZED.
 * Every other public method except packageChanges() throws until that state is reached. Lookups
 * either target one storage path or scan a snapshot of all paths in the order they were added.
 * Adds, removals and path changes are published on packageChanges(), and a path whose save fails
 * is dropped from both the index and the storage manager.
 */
package com.raltalor.purple.android.content.manager;

import com.raltalor.purple.android.app.WarningLog;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.InitializationState;
import com.raltalor.purple.android.content.PackageChange;
import com.raltalor.purple.android.content.StorageManager;
import com.raltalor.purple.android.content.StoragePath;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import mu.KLogging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class PackageStore {
    /**
     * Single holder of the KLogging logger shared by every handler in this class, including the
     * lambdas that run on io and main threads.
     */
    public static final Companion Companion = new Companion();
    /**
     * Supplies the storage paths and their availability during initialization and the change
     * events afterwards, and is told to drop a path whose save failed.
     */
    private final StorageManager storageManager;
    /**
     * Builds the per-path index; each instance must have load() called before it is put into the
     * map, so the map only holds loaded indexes.
     */
    private final StoragePathPackages.Factory storagePathPackagesFactory;
    /**
     * A LinkedHashMap, so lookups that scan paths follow the order in which paths were added. It
     * is synchronized, since it is changed from the io thread by storage events, from the main
     * thread after a failed save, and by callers. Scans work on a copy taken under its lock.
     */
    private final Map<StoragePath, StoragePathPackages> storagePathPackages;
    /**
     * Has no replay, so a subscriber only sees changes made after it subscribed. Events are pushed
     * from the caller's thread, from the io thread for storage events, and from the main thread
     * after a failed save.
     */
    private final PublishSubject<PackageChange> packageChanges;
    /**
     * Moves UNINITIALIZED, then INITIALIZING, then INITIALIZED, or ends with an error; it is only
     * assigned here in the constructor and changes by emitting on the subject.
     */
    private BehaviorSubject<InitializationState> initState;

    public PackageStore(StorageManager storageManager, StoragePathPackages.Factory storagePathPackagesFactory) {
        this.storageManager = storageManager;
        this.storagePathPackagesFactory = storagePathPackagesFactory;
        this.storagePathPackages = Collections.synchronizedMap(new LinkedHashMap<>());
        this.packageChanges = PublishSubject.create();
        // Starting at UNINITIALIZED makes the first subscriber to initialize() take the branch
        // that does the loading work.
        this.initState = BehaviorSubject.createDefault(InitializationState.UNINITIALIZED);
    }

    /**
     * Completes as soon as INITIALIZED is seen; because a BehaviorSubject replays its current
     * value, it completes at once if the store is already initialized, and it passes on the error
     * if initialization failed.
     */
    private final Completable waitForInit() {
        return this.initState.filter(state -> state == InitializationState.INITIALIZED).take(1L).ignoreElements();
    }

    public final Completable initialize() {
        // The state check runs at subscription time, not when initialize() is called, so nothing
        // is loaded until someone subscribes and each new subscription decides afresh which branch
        // to take.
        Completable completable = Completable.defer(new Callable<CompletableSource>() {
            @Override
            public Completable call() {
                if (initState.getValue() == InitializationState.UNINITIALIZED) {
                    // The state is set to INITIALIZING before the work starts, so a second
                    // subscriber takes the waitForInit branch. If the work fails, waiters get the
                    // error.
                    initState.onNext(InitializationState.INITIALIZING);
                    // Storage events are only listened to after the initial paths are loaded, and
                    // INITIALIZED is set only after both steps complete, so guarded methods never
                    // see a half-built map.
                    return initStoragePaths().andThen(listenForStorageChanges()).doOnComplete(new Action() {
                        @Override
                        public void run() {
                            initState.onNext(InitializationState.INITIALIZED);
                        }
                    }).doOnError(e -> initState.onError(e));
                }
                // Reached while INITIALIZING, after INITIALIZED, or after a failed run; after an
                // error the subject's getValue() is null, so later subscribers land here and
                // receive that same error rather than retrying.
                return waitForInit();
            }
        });
        return completable;
    }

    public final ContentPackageState getStateForContentVersion(String contentId, int version) {
        // Every public lookup and change repeats this guard; calling it while INITIALIZING also
        // throws, with a message ending in the current state, such as "state INITIALIZING".
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        // Walks a snapshot in insertion order and stops at the first path that holds this exact
        // version.
        Iterator<StoragePathPackages> it = snapshotStoragePathPackages().values().iterator();
        StoragePathPackages match = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StoragePathPackages candidate = it.next();
            if (candidate.hasContentVersion(contentId, version)) {
                match = candidate;
                break;
            }
        }
        StoragePathPackages storagePathPackages = match;
        // Only the first matching path is consulted: if it yields no state, UNAVAILABLE is
        // returned without looking at later paths.
        if (storagePathPackages != null) {
            VersionedContentPackage versionedContentPackage = storagePathPackages.getVersionedContentPackage(contentId);
            if (versionedContentPackage != null) {
                ContentPackageState versionState = versionedContentPackage.getVersionState(version);
                if (versionState != null) {
                    return versionState;
                }
            }
        }
        return ContentPackageState.UNAVAILABLE;
    }

    public final void removeVersion(String contentPackageId, int version) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        // Unlike the path-specific overload, this touches every path that holds the package and
        // publishes no change event.
        Iterable<StoragePathPackages> iterable = snapshotStoragePathPackages().values();
        List<StoragePathPackages> matching = new ArrayList<>();
        for (StoragePathPackages candidate : iterable) {
            if (candidate.hasContentPackage(contentPackageId)) {
                matching.add(candidate);
            }
        }
        for (StoragePathPackages storagePathPackages : matching) {
            VersionedContentPackage versionedContentPackage = storagePathPackages.getVersionedContentPackage(contentPackageId);
            if (versionedContentPackage != null) {
                versionedContentPackage.removeVersion(version);
                // A package left with no versions is dropped entirely, so hasContentPackage and
                // findStoragePathsForContentPackage stop reporting it on this path.
                if (versionedContentPackage.getVersionNumbers().isEmpty()) {
                    storagePathPackages.remove(contentPackageId);
                }
                // One save is started per affected path; each runs in the background and this
                // method returns before any finishes.
                saveStoragePathPackages(storagePathPackages);
            }
        }
    }

    public final void remove(StoragePath storagePath, ContentPackage contentPackage) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages storagePathPackages = this.storagePathPackages.get(storagePath);
        // The event is only sent when the path is known and remove() reports that the id was
        // present. The event lists just the package passed in, while the removal is done by id.
        if (storagePathPackages != null && storagePathPackages.remove(contentPackage.getId())) {
            saveStoragePathPackages(storagePathPackages);
            this.packageChanges.onNext(new PackageChange.PackagesRemoved(storagePath, CollectionsKt.listOf(contentPackage)));
        }
    }

    public final void add(StoragePath storagePath, ContentPackage contentPackage) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages storagePathPackages = this.storagePathPackages.get(storagePath);
        // An unknown path, or a version already on that path, makes this a no-op, which keeps a
        // second add of the same version from emitting a duplicate PackagesAdded.
        if (storagePathPackages != null && !storagePathPackages.hasContentVersion(contentPackage.getId(), contentPackage.getVersion())) {
            storagePathPackages.add(contentPackage);
            saveStoragePathPackages(storagePathPackages);
            this.packageChanges.onNext(new PackageChange.PackagesAdded(storagePath, CollectionsKt.listOf(contentPackage)));
        }
    }

    private final Completable listenForStorageChanges() {
        // This completes right after subscribing; the subscription is not kept, so the handler
        // keeps running for as long as storageManager.changes() emits.
        Completable completable = Completable.fromAction(new Action() {
            @Override
            public void run() {
                // observeOn(io) runs handlers one at a time on an io thread, so the map edits
                // below happen off the caller's thread and in event order.
                storageManager.changes().observeOn(Schedulers.io())
                        .subscribe(new Consumer<StorageManager.StoragePathChange>() {
                    @Override
                    public void accept(StorageManager.StoragePathChange change) throws Exception {
                        Companion.getLogger().debug(() -> "Change: " + change);
                        // Change types other than Remove, Eject and Mount fall through every
                        // branch and are ignored.
                        if (change instanceof StorageManager.StoragePathChange.Remove) {
                            StoragePath path = ((StorageManager.StoragePathChange.Remove) change).getStoragePath();
                            // The path is taken out of the map before the scan below, so its own
                            // packages are not counted as still available. Example: paths A and B
                            // both hold x v2 and only A holds x v3; removing A reports x v3 but
                            // not x v2.
                            StoragePathPackages removed = storagePathPackages.remove(path);
                            if (removed != null) {
                                List<ContentPackage> allPackages = new ArrayList<>();
                                for (VersionedContentPackage versionedContentPackage : removed.getVersionedContentPackages()) {
                                    CollectionsKt.addAll(allPackages, versionedContentPackage.getContentPackages());
                                }
                                // Report only packages that no remaining storage path still provides
                                List<ContentPackage> unavailable = new ArrayList<>();
                                for (ContentPackage contentPackage : allPackages) {
                                    boolean stillAvailable = false;
                                    for (StoragePathPackages remaining : snapshotStoragePathPackages().values()) {
                                        if (remaining.hasContentVersion(contentPackage.getId(), contentPackage.getVersion())) {
                                            stillAvailable = true;
                                            break;
                                        }
                                    }
                                    if (!stillAvailable) {
                                        unavailable.add(contentPackage);
                                    }
                                }
                                // Sent whenever the path was known, even if the list is empty
                                // because every package is still provided elsewhere; an unknown
                                // path sends nothing.
                                packageChanges.onNext(new PackageChange.PackagesRemoved(path, CollectionsKt.toList(unavailable)));
                            }
                        } else if (change instanceof StorageManager.StoragePathChange.Eject) {
                            // Handled exactly like Remove: the path leaves the map and only
                            // packages no remaining path provides are reported.
                            StoragePath path = ((StorageManager.StoragePathChange.Eject) change).getStoragePath();
                            StoragePathPackages removed = storagePathPackages.remove(path);
                            if (removed != null) {
                                List<ContentPackage> allPackages = new ArrayList<>();
                                for (VersionedContentPackage versionedContentPackage : removed.getVersionedContentPackages()) {
                                    CollectionsKt.addAll(allPackages, versionedContentPackage.getContentPackages());
                                }
                                // Report only packages that no remaining storage path still provides
                                List<ContentPackage> unavailable = new ArrayList<>();
                                for (ContentPackage contentPackage : allPackages) {
                                    boolean stillAvailable = false;
                                    for (StoragePathPackages remaining : snapshotStoragePathPackages().values()) {
                                        if (remaining.hasContentVersion(contentPackage.getId(), contentPackage.getVersion())) {
                                            stillAvailable = true;
                                            break;
                                        }
                                    }
                                    if (!stillAvailable) {
                                        unavailable.add(contentPackage);
                                    }
                                }
                                packageChanges.onNext(new PackageChange.PackagesRemoved(path, CollectionsKt.toList(unavailable)));
                            }
                        } else if (change instanceof StorageManager.StoragePathChange.Mount) {
                            // A newly added path is loaded synchronously on the io thread. A path
                            // that fails to load is logged and skipped.
                            StoragePath path = ((StorageManager.StoragePathChange.Mount) change).getStoragePath();
                            StoragePathPackages added;
                            try {
                                // Any Exception is caught here, unlike initStoragePaths, which
                                // only tolerates IOException, so a bad mount never ends this
                                // subscription.
                                added = storagePathPackagesFactory.create(path);
                                added.load();
                            } catch (Exception error) {
                                WarningLog.INSTANCE.addWarning("Could not initialize storage path: " + path);
                                Companion.getLogger().error(error, () -> "Could not initialize storage path: " + path);
                                return;
                            }
                            // Keyed by the loaded index's own path. A Mount for a path already in
                            // the map replaces the old entry with no removal event for it.
                            storagePathPackages.put(added.getStoragePath(), added);
                            List<ContentPackage> allPackages = new ArrayList<>();
                            for (VersionedContentPackage versionedContentPackage : added.getVersionedContentPackages()) {
                                CollectionsKt.addAll(allPackages, versionedContentPackage.getContentPackages());
                            }
                            // Lists every version of every package on the new path, whether or not
                            // another path already provides them.
                            packageChanges.onNext(new PackageChange.PackagesAdded(added.getStoragePath(), CollectionsKt.toList(allPackages)));
                        }
                    }
                });
            }
        });
        return completable;
    }

    /**
     * Works on one path only; silent keeps the index change and the save but skips the
     * PackagesRemoved event.
     */
    public final void removeVersion(StoragePath storagePath, ContentPackage contentPackage, boolean silent) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages storagePathPackages = this.storagePathPackages.get(storagePath);
        if (storagePathPackages != null) {
            VersionedContentPackage versionedContentPackage = storagePathPackages.getVersionedContentPackage(contentPackage.getId());
            if (versionedContentPackage != null) {
                versionedContentPackage.removeVersion(contentPackage.getVersion());
                // As in the id-based overload, the package is dropped from the path once its last
                // version goes.
                if (versionedContentPackage.getVersionNumbers().isEmpty()) {
                    storagePathPackages.remove(contentPackage.getId());
                }
                saveStoragePathPackages(storagePathPackages);
                if (!silent) {
                    this.packageChanges.onNext(new PackageChange.PackagesRemoved(storagePath, CollectionsKt.listOf(contentPackage)));
                }
            }
        }
    }

    /**
     * Union of the version numbers across all paths, for example A with {1, 2} and B with {2, 3}
     * gives {1, 2, 3}; a fresh set is built each call, so callers may change it.
     */
    public final Set<Integer> getContentPackageVersions(String contentId) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        Set<Integer> hashSet = new HashSet<>();
        for (StoragePathPackages pathPackages : snapshotStoragePathPackages().values()) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentId);
            if (versionedContentPackage != null) {
                Set<Integer> versionNumbers = versionedContentPackage.getVersionNumbers();
                if (versionNumbers != null) {
                    hashSet.addAll(versionNumbers);
                }
            }
        }
        return hashSet;
    }

    public final ContentPackageState getStateForContentVersion(StoragePath storagePath, ContentPackage contentPackage) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        // Looks only at the given path, so a version held elsewhere still yields UNAVAILABLE here.
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        if (pathPackages != null) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentPackage.getId());
            if (versionedContentPackage != null) {
                ContentPackageState versionState = versionedContentPackage.getVersionState(contentPackage.getVersion());
                if (versionState != null) {
                    return versionState;
                }
            }
        }
        return ContentPackageState.UNAVAILABLE;
    }

    /**
     * Turns real files into path-relative entries and stores them as the file list of this
     * version, replacing what was there.
     */
    public final void setFilesForContentPackage(StoragePath storagePath, ContentPackage contentPackage, List<? extends File> listOfFiles) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        if (pathPackages != null) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentPackage.getId());
            if (versionedContentPackage != null) {
                // Paths are made relative to the package's directory on this storage path.
                File directory = storagePath.getDirectory(contentPackage);
                List<ContentPackageFile> files = new ArrayList<>();
                for (File file : listOfFiles) {
                    // For example, directory /s/pkg and file /s/pkg/img/a.png give "img/a.png"; a
                    // file outside the directory gives a path with ".." segments.
                    String relativePath = FilesKt.toRelativeString(file, directory);
                    // The directory itself relativizes to an empty string, so this skips the
                    // package root when it is in the list.
                    if (!StringsKt.isBlank(relativePath)) {
                        FileType fileType;
                        // Anything that is not a directory, including a file that no longer
                        // exists, is recorded as FILE.
                        if (file.isDirectory()) {
                            fileType = FileType.DIRECTORY;
                        } else {
                            fileType = FileType.FILE;
                        }
                        // Separators are normalized to '/' so stored paths look the same on any
                        // platform; only regular files get a size, directories and missing files
                        // get 0.
                        files.add(new ContentPackageFile(StringsKt.replace(relativePath, File.separatorChar, '/', false), file.isFile() ? file.length() : 0L, fileType));
                    }
                }
                versionedContentPackage.setVersionFiles(contentPackage.getVersion(), files);
                saveStoragePathPackages(pathPackages);
            }
        }
    }

    public final void setStateForContentVersion(String contentId, int version, ContentPackageState state) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        // Applies to every path that lists this version and publishes no change event.
        Iterable<StoragePathPackages> iterable = snapshotStoragePathPackages().values();
        List<StoragePathPackages> matching = new ArrayList<>();
        for (StoragePathPackages candidate : iterable) {
            if (candidate.hasContentPackage(contentId)) {
                matching.add(candidate);
            }
        }
        for (StoragePathPackages storagePathPackages : matching) {
            VersionedContentPackage versionedContentPackage = storagePathPackages.getVersionedContentPackage(contentId);
            // Paths that hold the package but not this version are left alone and not saved.
            if (versionedContentPackage != null && versionedContentPackage.getVersionNumbers().contains(Integer.valueOf(version))) {
                versionedContentPackage.setVersionState(version, state);
                saveStoragePathPackages(storagePathPackages);
            }
        }
    }

    private final Completable initStoragePaths() {
        // Runs on whatever thread subscribes to initialize(), and blocks it until every path has
        // been checked and loaded.
        Completable completable = Completable.fromCallable(new Callable<Unit>() {
            @Override
            public Unit call() {
                Companion.getLogger().debug(() -> "initStoragePaths");
                // Paths are handled one at a time in the order the storage manager emits them,
                // which sets the map's insertion order and so the order of later scans.
                storageManager.getStoragePaths().blockingForEach(new Consumer<StoragePath>() {
                    @Override
                    public void accept(StoragePath path) throws Exception {
                        Companion.getLogger().info(() -> "initStoragePaths -> " + path);
                        // Blocks until the availability check answers; unavailable paths are
                        // logged and never enter the map.
                        Boolean available = storageManager.isAvailable(path).blockingGet();
                        if (available) {
                            Companion.getLogger().info(() -> "initStoragePaths -> " + path + " -> available");
                            try {
                                StoragePathPackages pathPackages = storagePathPackagesFactory.create(path);
                                pathPackages.load();
                                // The entry is only added after load() succeeds, so a path that
                                // fails to load leaves no partial index behind.
                                storagePathPackages.put(path, pathPackages);
                            } catch (Exception error) {
                                // Only I/O failures are handled here, anything else propagates
                                if (!(error instanceof IOException)) {
                                    // Rethrowing ends the loop, fails initialize() and puts
                                    // initState into its error state for good.
                                    throw error;
                                }
                                WarningLog.INSTANCE.addWarning("Could not initialize storage path: " + path);
                                Companion.getLogger().error(error, () -> "Could not initialize storage path: " + path);
                            }
                        } else {
                            Companion.getLogger().info(() -> "initStoragePaths -> " + path + " -> not available");
                        }
                    }
                });
                // fromCallable needs a value; returning Unit lets the Completable complete once
                // the loop is done.
                return Unit.INSTANCE;
            }
        });
        return completable;
    }

    /**
     * Unlike the id-based overload, this sets the state without first checking that the version is
     * listed on the path.
     */
    public final void setStateForContentVersion(StoragePath storagePath, ContentPackage contentPackage, ContentPackageState state) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        if (pathPackages != null) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentPackage.getId());
            if (versionedContentPackage != null) {
                versionedContentPackage.setVersionState(contentPackage.getVersion(), state);
                saveStoragePathPackages(pathPackages);
            }
        }
    }

    /**
     * Returns the stored list for this version on this path, or an empty list when the path,
     * package or version is not known.
     */
    public final List<ContentPackageFile> getFilesForContentPackage(StoragePath storagePath, ContentPackage contentPackage) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        if (pathPackages != null) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentPackage.getId());
            if (versionedContentPackage != null) {
                List<ContentPackageFile> versionFiles = versionedContentPackage.getVersionFiles(contentPackage.getVersion());
                if (versionFiles != null) {
                    return versionFiles;
                }
            }
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Returns the set the package reports for this path as is, unlike the all-paths overload,
     * which builds a new set; an unknown path or package gives an empty set.
     */
    public final Set<Integer> getContentPackageVersions(StoragePath storagePath, String contentId) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        if (pathPackages != null) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentId);
            if (versionedContentPackage != null) {
                Set<Integer> versionNumbers = versionedContentPackage.getVersionNumbers();
                if (versionNumbers != null) {
                    return versionNumbers;
                }
            }
        }
        return SetsKt.emptySet();
    }

    public final Observable<PackageChange> packageChanges() {
        // hide() hands out the subject only as an Observable, so outside code cannot push events
        // into it.
        return this.packageChanges.hide();
    }

    /**
     * Returns null when the path or package is unknown; otherwise the result is whatever the
     * package returns for that version.
     */
    public final ContentPackage getContentPackage(StoragePath storagePath, String contentId, int version) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        if (pathPackages != null) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentId);
            if (versionedContentPackage != null) {
                return versionedContentPackage.getContentPackage(version);
            }
        }
        return null;
    }

    /**
     * Stores the given entries as they are, with none of the relativizing and typing done by
     * setFilesForContentPackage.
     */
    public final void setContentPackageFilesForContentPackage(StoragePath storagePath, ContentPackage contentPackage, List<ContentPackageFile> contentPackageFiles) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        if (pathPackages != null) {
            VersionedContentPackage versionedContentPackage = pathPackages.getVersionedContentPackage(contentPackage.getId());
            if (versionedContentPackage != null) {
                versionedContentPackage.setVersionFiles(contentPackage.getVersion(), contentPackageFiles);
                saveStoragePathPackages(pathPackages);
            }
        }
    }

    /**
     * Returns every path holding this exact version, in insertion order; for example, with paths
     * A, B, C where only A and C hold it, the result is [A, C].
     */
    public final List<StoragePath> findStoragePathsForContentPackage(String contentId, int version) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        // A LinkedHashMap keeps the snapshot's order, so the list built from its keys comes out in
        // the order the paths were added.
        Map<StoragePath, StoragePathPackages> matching = new LinkedHashMap<>();
        for (Map.Entry<StoragePath, StoragePathPackages> entry : snapshotStoragePathPackages().entrySet()) {
            if (entry.getValue().hasContentVersion(contentId, version)) {
                matching.put(entry.getKey(), entry.getValue());
            }
        }
        Collection<StoragePath> paths = new ArrayList<>(matching.size());
        Iterator<Map.Entry<StoragePath, StoragePathPackages>> it = matching.entrySet().iterator();
        while (it.hasNext()) {
            paths.add(it.next().getKey());
        }
        return CollectionsKt.toList(paths);
    }

    /**
     * Same as the versioned overload, but a path matches if it holds any version of the package.
     */
    public final List<StoragePath> findStoragePathsForContentPackage(String contentId) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        Map<StoragePath, StoragePathPackages> matching = new LinkedHashMap<>();
        for (Map.Entry<StoragePath, StoragePathPackages> entry : snapshotStoragePathPackages().entrySet()) {
            if (entry.getValue().hasContentPackage(contentId)) {
                matching.put(entry.getKey(), entry.getValue());
            }
        }
        Collection<StoragePath> paths = new ArrayList<>(matching.size());
        Iterator<Map.Entry<StoragePath, StoragePathPackages>> it = matching.entrySet().iterator();
        while (it.hasNext()) {
            paths.add(it.next().getKey());
        }
        return CollectionsKt.toList(paths);
    }

    /**
     * Flattens every version of every package on the path into one list; an unknown path gives an
     * empty list.
     */
    public final List<ContentPackage> getContentPackages(StoragePath storagePath) {
        boolean initialized = this.initState.getValue() == InitializationState.INITIALIZED;
        if (!initialized) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Cannot perform action for uninitialized package store, state ");
            stringBuilder.append(this.initState.getValue());
            throw new IllegalStateException(stringBuilder.toString().toString());
        }
        StoragePathPackages pathPackages = this.storagePathPackages.get(storagePath);
        List<ContentPackage> contentPackages;
        if (pathPackages != null) {
            Iterable<VersionedContentPackage> versionedContentPackages = pathPackages.getVersionedContentPackages();
            if (versionedContentPackages != null) {
                List<ContentPackage> collected = new ArrayList<>();
                for (VersionedContentPackage versionedContentPackage : versionedContentPackages) {
                    CollectionsKt.addAll(collected, versionedContentPackage.getContentPackages());
                }
                return collected;
            }
        }
        contentPackages = CollectionsKt.emptyList();
        return contentPackages;
    }

    /**
     * Starts a background save and returns at once, so callers never wait for the write and
     * several saves may be in flight together.
     */
    private final void saveStoragePathPackages(StoragePathPackages pathPackages) {
        // The write runs on an io thread, and the success or failure handling below runs on the
        // Android main thread.
        pathPackages.save().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
            @Override
            public void run() {
                Companion.getLogger().debug(() -> "Saved " + pathPackages);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // A failed save takes the whole path out of service instead of keeping an index
                // that no longer matches what is stored.
                Companion.getLogger().error(error, () -> "Could not save storage path packages: " + pathPackages
                        + ", removing from available paths");
                StoragePath path = pathPackages.getStoragePath();
                List<ContentPackage> allPackages = new ArrayList<>();
                for (VersionedContentPackage versionedContentPackage : pathPackages.getVersionedContentPackages()) {
                    CollectionsKt.addAll(allPackages, versionedContentPackage.getContentPackages());
                }
                // The event is sent before the map entry is removed, so a subscriber that reacts
                // at once can still look the path up.
                packageChanges.onNext(new PackageChange.PackagesRemoved(path, CollectionsKt.toList(allPackages)));
                storagePathPackages.remove(path);
                // Also tells the storage manager to drop the path.
                storageManager.removeStoragePath(path);
            }
        });
    }

    /**
     * Returns a detached copy in insertion order, so callers can scan while other threads add or
     * remove paths.
     */
    private final Map<StoragePath, StoragePathPackages> snapshotStoragePathPackages() {
        // Copying iterates the map, and a synchronized map needs its own lock held while it is
        // iterated, or a concurrent change could break the copy.
        synchronized (storagePathPackages) {
            return new LinkedHashMap<>(storagePathPackages);
        }
    }

    /**
     * Extends KLogging to supply getLogger(); the private constructor means the static Companion
     * field is the only instance.
     */
    public static final class Companion extends KLogging {
        private Companion() {
        }
    }
}
