/*
 * Implements the content manager over a storage manager and a package store, which it builds once
 * per Application. Their start-up is chained into one cached Completable that the store-reading
 * calls wait on. Downloads go to a single-thread executor, so package versions download one at a
 * time. Each download checks free space, fetches every file entry with FileDownloader, hands the
 * files to the optional post-processor, and records the file list and the final state in the
 * store. Every state change goes through setState, which reads the old state, writes the new one
 * and posts the pair to the listeners on the main looper.
 */
package com.raltalor.purple.android.content.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.CancellationSignal;

import com.google.common.base.Optional;
import com.raltalor.purple.android.content.ContentFileEntry;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.ContentUnavailableException;
import com.raltalor.purple.android.content.DownloadException;
import com.raltalor.purple.android.content.DownloadListener;
import com.raltalor.purple.android.content.DownloadPostProcessor;
import com.raltalor.purple.android.content.ExtractionException;
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException;
import com.raltalor.purple.android.content.PackageChange;
import com.raltalor.purple.android.content.ServerException;
import com.raltalor.purple.android.content.StorageManager;
import com.raltalor.purple.android.content.StoragePath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;
import mu.KLogging;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The application's {@link ContentManager}: keeps the packages on the storage paths of the
 * {@link AndroidStorageManager} in a {@link PackageStore}, downloads them one after another with
 * a {@link FileDownloader} and hands each downloaded file to the post-processor. Listeners are
 * called on the main thread.
 */
public final class AndroidContentManager implements ContentManager {

    /**
     * Holds the KLogging logger; every log call in this class goes through Companion.getLogger().
     */
    public static final Companion Companion = new Companion();

    /**
     * Volatile, so the unsynchronised first read in getInstance sees a fully built manager
     * published by another thread.
     */
    private static volatile AndroidContentManager instance;

    /**
     * Compared by identity in getInstance to tell whether the stored manager belongs to the
     * caller's Application.
     */
    private final Application application;
    private final AndroidStorageManager storageManager;
    private final PackageStore packageStore;
    private final OkHttpClient okHttpClient;
    /**
     * A single thread, so queued downloads run strictly one after another in the order they were
     * submitted.
     */
    private final ExecutorService downloadExecutor;
    private final Handler mainHandler;
    /**
     * Copy-on-write, so the main-thread loops over the listeners can run while attachListener or
     * detachListener change the list from another thread.
     */
    private final List<ContentManagerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds one signal per "id:version" key. A later startDownload for the same key replaces the
     * entry, and download removes only its own signal.
     */
    private final Map<String, CancellationSignal> cancellationSignals = new ConcurrentHashMap<>();
    /**
     * The store-reading methods chain onto this with andThen, so they run only after start-up has
     * finished.
     */
    private final Completable initialization;
    /**
     * Volatile, and read once into a local before each use, so the null check and the call see the
     * same processor.
     */
    private volatile DownloadPostProcessor downloadPostProcessor;

    private AndroidContentManager(Application application) {
        this.application = application;
        this.storageManager = new AndroidStorageManager(application);
        this.packageStore = new PackageStore(storageManager, new ManagerFactory());
        this.okHttpClient = new OkHttpClient();
        this.downloadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("ContentDownload") { });
        // Every listener callback is routed through this main-looper handler by post().
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Runs once; later subscribers get the cached result.
        this.initialization = storageManager.initialize()
                .andThen(packageStore.initialize())
                .andThen(Completable.fromAction(this::markInterruptedDownloads))
                .andThen(Completable.fromAction(() -> packageStore.packageChanges().subscribe(this::tellPackageChange)))
                .subscribeOn(Schedulers.io())
                .cache();
    }

    /**
     * The content manager of the application; one per Application object.
     */
    public static AndroidContentManager getInstance(Context context) {
        // Reads the volatile field once. A new manager is built when none exists or when the
        // caller's Application differs from the stored one, and it then replaces the old instance.
        AndroidContentManager result = instance;
        if (result == null || result.application != context.getApplicationContext()) {
            // Checks again under the class lock, so two threads racing here build only one manager
            // for the same Application.
            synchronized (AndroidContentManager.class) {
                result = instance;
                if (result == null || result.application != context.getApplicationContext()) {
                    result = new AndroidContentManager((Application) context.getApplicationContext());
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Sets up the storage paths and reads the package lists. The other methods may be used once
     * this has completed.
     */
    public Completable initialize() {
        // Returns the same cached chain on every call: storage paths first, then the package
        // lists, then marking interrupted downloads, then subscribing to store changes. Nothing
        // runs until the first subscription, and a cached error is replayed to every later
        // subscriber.
        return initialization;
    }

    /**
     * The scheduler the callers observe results on: the main thread.
     */
    @Override
    public Scheduler getScheduler() {
        // Listener callbacks are posted to the same main looper through mainHandler.
        return AndroidSchedulers.mainThread();
    }

    /**
     * Downloads that were queued or running when the app stopped are left INCOMPLETE; their files
     * stay, so a new download resumes them.
     */
    private void markInterruptedDownloads() {
        // These states can only be left over from an earlier process, because this step runs in
        // the start-up chain and startDownload sets DOWNLOAD_QUEUED only after that chain
        // completes.
        EnumSet<ContentPackageState> running = EnumSet.of(ContentPackageState.DOWNLOAD_QUEUED,
                ContentPackageState.DOWNLOAD_IN_PROGRESS, ContentPackageState.DOWNLOAD_POST_PROCESSING);
        // blockingIterable waits for the storage path stream; the whole start-up chain is
        // subscribed on the io scheduler.
        for (StoragePath storagePath : storageManager.getAvailableStoragePaths().blockingIterable()) {
            for (ContentPackage contentPackage : packageStore.getContentPackages(storagePath)) {
                // Only in-flight states are rewritten; FAILED, CANCELLED and COMPLETE carry over a
                // restart unchanged.
                if (running.contains(packageStore.getStateForContentVersion(storagePath, contentPackage))) {
                    // Written straight to the store rather than through setState, so listeners are
                    // not told of this change.
                    packageStore.setStateForContentVersion(storagePath, contentPackage, ContentPackageState.INCOMPLETE);
                }
            }
        }
    }

    /**
     * Tells the listeners, on the main thread as for a download or a delete, the state change of
     * each package a change of the package store touches: the packages of an ejected storage become
     * UNAVAILABLE (their state there went with the storage; they are told as complete downloads
     * gone), those of a mounted one come back in their stored state. A package the store adds for a
     * download or a move starts UNAVAILABLE, which changes no state and is not told.
     */
    private void tellPackageChange(PackageChange change) {
        // Two kinds are handled: PackagesAdded here, and any other change is taken as
        // PackagesRemoved in the else branch.
        if (change instanceof PackageChange.PackagesAdded) {
            StoragePath storagePath = ((PackageChange.PackagesAdded) change).getStoragePath();
            for (ContentPackage contentPackage : ((PackageChange.PackagesAdded) change).getPackages()) {
                // The state is read from the store after the add. For example, a remounted volume
                // whose package was COMPLETE is told as UNAVAILABLE -> DOWNLOAD_COMPLETE.
                ContentPackageState state = packageStore.getStateForContentVersion(storagePath, contentPackage);
                if (state != ContentPackageState.UNAVAILABLE) {
                    tellStateChanged(contentPackage, ContentPackageState.UNAVAILABLE, state, null);
                }
            }
        } else {
            for (ContentPackage contentPackage : ((PackageChange.PackagesRemoved) change).getPackages()) {
                tellStateChanged(contentPackage, ContentPackageState.DOWNLOAD_COMPLETE, ContentPackageState.UNAVAILABLE, null);
            }
        }
    }

    /**
     * Captures the arguments now and delivers them later on the main thread. The listener list is
     * read when the runnable runs, so a listener attached in between also receives the change.
     */
    private void tellStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object extra) {
        post(() -> {
            for (ContentManagerListener listener : listeners) {
                listener.onContentPackageStateChanged(contentPackage, oldState, newState, extra);
            }
        });
    }

    /**
     * For id "news" and version 3 this gives "news:3". The storage path is not part of the key, so
     * one key covers that version on every path.
     */
    private static String keyOf(String contentId, int version) {
        return contentId + ":" + version;
    }

    @Override
    public Observable<PackageChange> contentPackageChanges() {
        return packageStore.packageChanges();
    }

    @Override
    public List<ContentPackage> getContentPackages(StoragePath storagePath) {
        return packageStore.getContentPackages(storagePath);
    }

    @Override
    public Observable<StoragePath> getStoragePaths() {
        return storageManager.getStoragePaths();
    }

    @Override
    public Observable<StoragePath> getAvailableStoragePaths() {
        return storageManager.getAvailableStoragePaths();
    }

    @Override
    public Observable<StorageManager.StoragePathChange> storagePathChanges() {
        return storageManager.changes();
    }

    @Override
    public Single<Optional<StoragePath>> getStoragePath(String id) {
        // Searches getStoragePaths rather than getAvailableStoragePaths and takes the first path
        // with a matching id; if none matches, Optional.absent() is emitted.
        return storageManager.getStoragePaths()
                .filter(storagePath -> storagePath.getId().equals(id))
                .firstElement()
                .map(Optional::of)
                .toSingle(Optional.absent());
    }

    @Override
    public Single<Optional<StoragePath>> getStoragePathForContentPackage(String id) {
        // Waits for start-up because the store's lists are read during it; when several paths
        // match, the first one the store returns is used.
        return initialization.andThen(Single.fromCallable(() -> {
            List<StoragePath> storagePaths = packageStore.findStoragePathsForContentPackage(id);
            return storagePaths.isEmpty() ? Optional.<StoragePath>absent() : Optional.of(storagePaths.get(0));
        }));
    }

    @Override
    public Single<StoragePath> getInternalStoragePath() {
        // Fails with NoSuchElementException when no available path is of type INTERNAL.
        return storageManager.getAvailableStoragePaths()
                .filter(storagePath -> storagePath.getType() == StoragePath.Type.INTERNAL)
                .firstOrError();
    }

    @Override
    public Single<Boolean> addLocalContentPackage(StoragePath storagePath, ContentPackage contentPackage, File localFolder) {
        // Registers the package first so that setState below has an entry to write. The state goes
        // straight to COMPLETE or FAILED, without QUEUED or IN_PROGRESS.
        return initialization.andThen(Single.fromCallable(() -> {
            packageStore.add(storagePath, contentPackage);
            File directory = storagePath.getDirectory(contentPackage);
            try {
                // An existing directory is reused, so the copy overwrites files of the same name
                // and keeps any others.
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new IOException("Cannot create " + directory);
                }
                // A folder is copied as it is, without post-processing. A single file is copied in
                // and then post-processed like a downloaded file.
                if (localFolder.isDirectory()) {
                    copyRecursively(localFolder, directory);
                } else {
                    File target = new File(directory, localFolder.getName());
                    copyFile(localFolder, target);
                    // With no processor set, the single file stays as it was copied.
                    DownloadPostProcessor postProcessor = downloadPostProcessor;
                    if (postProcessor != null) {
                        postProcessor.postProcess(contentPackage, target, new PostProcessingListener(contentPackage));
                    }
                }
                // The file list is taken from disk after processing, so files that the processor
                // produced are included.
                packageStore.setFilesForContentPackage(storagePath, contentPackage, listFiles(directory));
                setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_COMPLETE, null);
                return true;
            } catch (IOException | ExtractionException e) {
                Companion.getLogger().error(e, () -> "Could not add local content " + contentPackage + ": " + e.getMessage());
                setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_FAILED, e);
                return false;
            }
        }));
    }

    @Override
    public Single<Boolean> isStoragePathAvailable(StoragePath storagePath) {
        return storageManager.isAvailable(storagePath);
    }

    @Override
    public void startDownload(StoragePath storagePath, ContentPackage contentPackage) {
        // The signal is registered before start-up completes, so cancelDownload already works
        // while the download waits for initialization.
        String key = keyOf(contentPackage.getId(), contentPackage.getVersion());
        CancellationSignal cancellationSignal = new CancellationSignal();
        // Replaces any signal already held for this id and version, so a later cancelDownload
        // reaches only the newest request.
        cancellationSignals.put(key, cancellationSignal);
        QueuedDownload queuedDownload = new QueuedDownload(storagePath, contentPackage);
        // If start-up failed, nothing is queued and no state is set; the error is only logged.
        initialization.subscribe(() -> {
            packageStore.add(storagePath, contentPackage);
            setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_QUEUED, null);
            // A download waiting behind others on the single executor thread stays in
            // DOWNLOAD_QUEUED until its turn.
            downloadExecutor.execute(() -> download(queuedDownload, cancellationSignal));
        }, error -> Companion.getLogger().error(error, () -> "Could not queue download of " + contentPackage));
    }

    @Override
    public void cancelDownload(String contentId, int version) {
        // Only sets the flag. The running download ends as DOWNLOAD_CANCELLED when it checks the
        // flag or when FileDownloader reports a cancelled result. Unknown keys are ignored.
        CancellationSignal cancellationSignal = cancellationSignals.get(keyOf(contentId, version));
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Runs on the download thread; each normal or exception outcome ends in one final state:
     * CANCELLED, COMPLETE or FAILED.
     */
    private void download(QueuedDownload queuedDownload, CancellationSignal cancellationSignal) {
        StoragePath storagePath = queuedDownload.getStoragePath();
        ContentPackage contentPackage = queuedDownload.getContentPackage();
        String key = keyOf(contentPackage.getId(), contentPackage.getVersion());
        try {
            // Cancelled while still waiting in the queue, so all file work is skipped.
            if (cancellationSignal.isCanceled()) {
                setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_CANCELLED, null);
                return;
            }
            setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_IN_PROGRESS, null);
            File directory = storagePath.getDirectory(contentPackage);
            // The IOException cause marks this as an I/O failure for listeners that inspect the
            // cause.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new DownloadException("Cannot create " + directory, new IOException("Cannot create " + directory));
            }
            // The bytes still missing must fit into the free space of the volume.
            long totalBytes = contentPackage.getSizeInBytes();
            // Only missing bytes are counted per entry. An entry of 100 MB with 40 MB already on
            // disk needs 60 MB, and a file larger than its declared length counts as 0, not a
            // negative amount.
            long requiredBytes = 0L;
            for (ContentFileEntry entry : contentPackage.getFileEntries()) {
                File target = new File(directory, fileNameOf(entry));
                requiredBytes += Math.max(0L, entry.getContentLength() - (target.isFile() ? target.length() : 0L));
            }
            // Usable space of the volume holding the directory. For example, 60 MB required with
            // 50 MB free fails before any request is made.
            long freeBytes = directory.getUsableSpace();
            if (requiredBytes > freeBytes) {
                // Wrapped so that listeners find the space figures as the cause of the
                // DownloadException.
                throw new DownloadException("Not enough free space", new NotEnoughFreeSpaceException(requiredBytes, freeBytes));
            }
            // Sized to the package's declared total; the floor of 1 gives a package reporting 0
            // bytes a positive total.
            Tachometer tachometer = new Tachometer(Math.max(totalBytes, 1L));
            FileDownloader fileDownloader = new FileDownloader(okHttpClient, tachometer,
                    (percentage, rate, time) -> post(() -> {
                        for (ContentManagerListener listener : listeners) {
                            listener.onDownloadProgress(contentPackage, percentage, rate, time);
                        }
                    }));
            List<File> downloadedFiles = new ArrayList<>();
            for (ContentFileEntry entry : contentPackage.getFileEntries()) {
                // HttpUrl.parse returns null for a malformed or non-HTTP(S) url, and that fails
                // the whole package.
                HttpUrl url = HttpUrl.parse(entry.getUrl());
                if (url == null) {
                    throw new DownloadException("Invalid url " + entry.getUrl(), new IOException("Invalid url " + entry.getUrl()));
                }
                // Uses the same name as the space check, so a partial file already on disk is the
                // file downloadUrl writes to.
                File target = new File(directory, fileNameOf(entry));
                FileDownloader.DownloadResult result;
                try {
                    // Entries download in list order. An I/O exception on one entry stops the
                    // package and leaves the files already fetched on disk.
                    result = fileDownloader.downloadUrl(url, target, entry.getContentLength(), cancellationSignal);
                } catch (IOException e) {
                    throw new DownloadException("Download of " + url + " failed: " + e.getMessage(), e);
                }
                // A cancelled file ends the package as CANCELLED, with no post-processing and no
                // file list recorded.
                if (result.getCancelled()) {
                    setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_CANCELLED, null);
                    return;
                }
                if (!result.getSuccess()) {
                    // causeOf turns the status code into the cause that listeners see.
                    throw new DownloadException("Download of " + url + " failed: " + result, causeOf(url, result));
                }
                downloadedFiles.add(target);
            }
            // Set before the processor runs, so listeners see POST_PROCESSING while processing
            // progress arrives.
            setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_POST_PROCESSING, null);
            DownloadPostProcessor postProcessor = downloadPostProcessor;
            if (postProcessor != null) {
                // Each downloaded file is processed in order on this thread; an
                // ExtractionException from any file fails the package.
                for (File file : downloadedFiles) {
                    postProcessor.postProcess(contentPackage, file, new PostProcessingListener(contentPackage));
                }
            }
            // A cancel that arrives during post-processing still takes precedence over completion,
            // although the processing itself ran to its end.
            if (cancellationSignal.isCanceled()) {
                setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_CANCELLED, null);
                return;
            }
            // Records what is on disk after processing, nested directories included, as the
            // package's files.
            packageStore.setFilesForContentPackage(storagePath, contentPackage, listFiles(directory));
            setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_COMPLETE, null);
        } catch (DownloadException | ExtractionException e) {
            Companion.getLogger().warn(e, () -> "Download of " + contentPackage + " failed: " + e.getMessage());
            setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_FAILED, e);
        } catch (RuntimeException e) {
            Companion.getLogger().error(e, () -> "Download of " + contentPackage + " failed: " + e.getMessage());
            setState(storagePath, contentPackage, ContentPackageState.DOWNLOAD_FAILED, new DownloadException(e.getMessage(), e));
        } finally {
            // The two-argument remove drops only this run's signal; a newer one that startDownload
            // put under the same key stays.
            cancellationSignals.remove(key, cancellationSignal);
        }
    }

    /**
     * Maps the status code: 404 gives a FileNotFoundException with the url; 401, 403 and 410 give
     * ContentUnavailableException; anything else, for example 500, gives a ServerException that
     * keeps the code.
     */
    private static Exception causeOf(HttpUrl url, FileDownloader.DownloadResult result) {
        int code = result.getErrorCode();
        if (code == 404) {
            return new FileNotFoundException(url.toString());
        }
        if (code == 401 || code == 403 || code == 410) {
            return new ContentUnavailableException(code + " " + result.getErrorMessage());
        }
        return new ServerException(code, result.getErrorMessage());
    }

    /**
     * The name a file entry is stored under in the package directory: its key, else the last
     * segment of its url.
     */
    private static String fileNameOf(ContentFileEntry entry) {
        String key = entry.getKey();
        if (key != null && !key.isEmpty()) {
            // Slashes become underscores, so a key like "img/a.png" stays one file, "img_a.png",
            // directly inside the package directory.
            return key.replace('/', '_');
        }
        HttpUrl url = HttpUrl.parse(entry.getUrl());
        List<String> segments = url != null ? url.pathSegments() : new ArrayList<>();
        return segments.isEmpty() ? "content" : segments.get(segments.size() - 1);
    }

    private void setState(StoragePath storagePath, ContentPackage contentPackage, ContentPackageState state, Object extra) {
        // The old state is read before it is overwritten, so listeners get the pair, for example
        // DOWNLOAD_QUEUED -> DOWNLOAD_IN_PROGRESS. The store is written before the post, so a
        // listener that reads the state sees the new one.
        ContentPackageState oldState = packageStore.getStateForContentVersion(storagePath, contentPackage);
        packageStore.setStateForContentVersion(storagePath, contentPackage, state);
        Companion.getLogger().debug(() -> contentPackage.getId() + " v" + contentPackage.getVersion() + ": " + oldState + " -> " + state);
        tellStateChanged(contentPackage, oldState, state, extra);
    }

    private void post(Runnable runnable) {
        // Handler posts run in the order they were posted, so listeners receive state changes in
        // the order setState made them.
        mainHandler.post(runnable);
    }

    @Override
    public void deleteVersionFromStoragePath(StoragePath storagePath, String contentId, int version) {
        // Does not wait for start-up; a version the store does not know on that path is ignored.
        ContentPackage contentPackage = packageStore.getContentPackage(storagePath, contentId, version);
        if (contentPackage != null) {
            removeVersion(storagePath, contentPackage, false);
        }
    }

    private void removeVersion(StoragePath storagePath, ContentPackage contentPackage, boolean silent) {
        // The cancel is keyed by id and version only, so a download of this version to any storage
        // path is cancelled.
        cancelDownload(contentPackage.getId(), contentPackage.getVersion());
        // Read before deletion, so the listener is told the state the version actually left.
        ContentPackageState oldState = packageStore.getStateForContentVersion(storagePath, contentPackage);
        deleteRecursively(storagePath.getDirectory(contentPackage));
        File contentDirectory = new File(storagePath.getPath(), contentPackage.getId());
        // Removes the package's id directory once its last version directory is gone; list()
        // returns null when the directory is already missing, and that case is left alone.
        String[] left = contentDirectory.list();
        if (left != null && left.length == 0) {
            contentDirectory.delete();
        }
        // silent is passed on to the store, and it also suppresses the listener call below.
        packageStore.removeVersion(storagePath, contentPackage, silent);
        if (!silent) {
            tellStateChanged(contentPackage, oldState, ContentPackageState.UNAVAILABLE, null);
        }
    }

    @Override
    public Completable delete(String contentId) {
        return initialization.andThen(Completable.fromAction(() -> {
            // Removes every version on every path the store lists for the id, and tells each
            // removal to listeners.
            for (StoragePath storagePath : packageStore.findStoragePathsForContentPackage(contentId)) {
                for (Integer version : packageStore.getContentPackageVersions(storagePath, contentId)) {
                    ContentPackage contentPackage = packageStore.getContentPackage(storagePath, contentId, version);
                    if (contentPackage != null) {
                        removeVersion(storagePath, contentPackage, false);
                    }
                }
            }
        }));
    }

    @Override
    public Completable deleteVersion(String contentId, int version) {
        return deleteVersion(contentId, version, false);
    }

    @Override
    public Completable deleteVersion(String contentId, int version, boolean silent) {
        // Waits for start-up, then removes the version from each path the store lists for it.
        return initialization.andThen(Completable.fromAction(() -> {
            for (StoragePath storagePath : packageStore.findStoragePathsForContentPackage(contentId, version)) {
                ContentPackage contentPackage = packageStore.getContentPackage(storagePath, contentId, version);
                if (contentPackage != null) {
                    removeVersion(storagePath, contentPackage, silent);
                }
            }
        }));
    }

    @Override
    public ContentPackageState getContentPackageState(StoragePath storagePath, ContentPackage contentPackage) {
        return packageStore.getStateForContentVersion(storagePath, contentPackage);
    }

    @Override
    public ContentPackageState getContentPackageState(String contentId, int version) {
        return packageStore.getStateForContentVersion(contentId, version);
    }

    @Override
    public Set<Integer> getContentPackageVersionsWithState(String contentId, ContentPackageState... contentPackageStates) {
        // With no states given the result is empty. Each version's state comes from the store's
        // lookup by id and version, not from a particular path.
        List<ContentPackageState> states = Arrays.asList(contentPackageStates);
        Set<Integer> versions = new HashSet<>();
        for (Integer version : packageStore.getContentPackageVersions(contentId)) {
            if (states.contains(packageStore.getStateForContentVersion(contentId, version))) {
                versions.add(version);
            }
        }
        return versions;
    }

    @Override
    public Set<Integer> getContentPackageVersions(String contentId) {
        return packageStore.getContentPackageVersions(contentId);
    }

    @Override
    public void attachListener(ContentManagerListener listener) {
        // The contains check keeps a listener from being added twice, so it is called once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void detachListener(ContentManagerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setDownloadPostProcessor(DownloadPostProcessor downloadPostProcessor) {
        // Takes effect for files processed from then on; a download that has already read the
        // field keeps the old processor.
        this.downloadPostProcessor = downloadPostProcessor;
    }

    /**
     * Puts a failed or cancelled version back to UNAVAILABLE, so it can be downloaded anew.
     */
    @Override
    public void resetContentPackageState(String contentId, int version) {
        // Any current state, COMPLETE included, is overwritten with UNAVAILABLE on each path that
        // holds the version, and every change is told to listeners; files stay on disk.
        for (StoragePath storagePath : packageStore.findStoragePathsForContentPackage(contentId, version)) {
            ContentPackage contentPackage = packageStore.getContentPackage(storagePath, contentId, version);
            if (contentPackage != null) {
                setState(storagePath, contentPackage, ContentPackageState.UNAVAILABLE, null);
            }
        }
    }

    /**
     * Copies each complete package that the filter accepts to the other storage path, then
     * deletes the copies on the old one. Emits the progress after each step.
     */
    @Override
    public Observable<MoveOperation> moveContentPackages(StoragePath from, StoragePath to, Function1<? super ContentPackage, Boolean> filterAction) {
        // The work starts on the io scheduler only when the stream is subscribed, and each
        // subscription repeats the whole move.
        return Observable.<MoveOperation>create(emitter -> {
            List<ContentPackage> toMove = new ArrayList<>();
            for (ContentPackage contentPackage : packageStore.getContentPackages(from)) {
                // Only DOWNLOAD_COMPLETE versions are candidates, and the filter is called only
                // for those because && stops at the state check.
                if (packageStore.getStateForContentVersion(from, contentPackage) == ContentPackageState.DOWNLOAD_COMPLETE
                        && filterAction.invoke(contentPackage)) {
                    toMove.add(contentPackage);
                }
            }
            int total = toMove.size();
            long requiredBytes = 0L;
            for (ContentPackage contentPackage : toMove) {
                // The required space is the bytes on disk in each source version directory, summed
                // over all candidates.
                requiredBytes += sizeOf(from.getDirectory(contentPackage));
            }
            long freeBytes = to.getPath().getUsableSpace();
            // For example, 3 GB to move with 2 GB free emits this error before any file is copied.
            if (requiredBytes > freeBytes) {
                emitter.onError(new NotEnoughFreeSpaceException(requiredBytes, freeBytes));
                return;
            }
            // Emits (true, false, 0, total) before copying, (true, false, n, total) after each
            // copy, (true, true, moved, total) once copying ends, and (false, false, moved, total)
            // after the deletions.
            emitter.onNext(new MoveOperation(true, false, 0, total));
            int moved = 0;
            for (ContentPackage contentPackage : toMove) {
                File target = to.getDirectory(contentPackage);
                // An IOException here ends the stream with an error through create. Versions
                // already copied stay registered on the target, and nothing is deleted from the
                // source.
                copyRecursively(from.getDirectory(contentPackage), target);
                packageStore.add(to, contentPackage);
                packageStore.setFilesForContentPackage(to, contentPackage, listFiles(target));
                // Written straight to the store, so no listener is told that the version appeared
                // on the target.
                packageStore.setStateForContentVersion(to, contentPackage, ContentPackageState.DOWNLOAD_COMPLETE);
                moved++;
                emitter.onNext(new MoveOperation(true, false, moved, total));
            }
            emitter.onNext(new MoveOperation(true, true, moved, total));
            // Sources are removed only after every copy has succeeded, and silently, so listeners
            // see no UNAVAILABLE for moved packages.
            for (ContentPackage contentPackage : toMove) {
                deleteRecursively(from.getDirectory(contentPackage));
                packageStore.removeVersion(from, contentPackage, true);
            }
            emitter.onNext(new MoveOperation(false, false, moved, total));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public File getContentPackageDirectory(String contentId, int contentVersion) {
        // Returns null when no path holds the version; the directory is derived from the path, not
        // checked on disk.
        List<StoragePath> storagePaths = packageStore.findStoragePathsForContentPackage(contentId, contentVersion);
        return storagePaths.isEmpty() ? null : storagePaths.get(0).getDirectory(contentId, contentVersion);
    }

    private static List<File> listFiles(File directory) {
        // Depth-first walk that lists each directory before its contents; a null from listFiles,
        // such as for a plain file or an unreadable directory, gives an empty list.
        List<File> files = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                files.add(child);
                if (child.isDirectory()) {
                    files.addAll(listFiles(child));
                }
            }
        }
        return files;
    }

    private static long sizeOf(File file) {
        // Sums file lengths under a directory; a missing path counts as 0 because it is neither a
        // file nor listable.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void copyRecursively(File source, File target) throws IOException {
        // Merges into the target: existing files of the same name are overwritten and others are
        // kept.
        if (source.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target);
            }
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyRecursively(child, new File(target, child.getName()));
                }
            }
        } else {
            copyFile(source, target);
        }
    }

    private static void copyFile(File source, File target) throws IOException {
        // Creates or truncates the target. Both streams are closed even when a read or write
        // fails, and such a failure leaves a partial target.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; delete
        // results are ignored, so anything that cannot be deleted stays without notice.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Hands the post-processor's progress to the listeners.
     */
    private final class PostProcessingListener implements DownloadListener {
        /**
         * Only onPostProcessProgress is forwarded, and it reports this stored package rather than
         * the one the processor passes in; the other callbacks do nothing.
         */
        private final ContentPackage contentPackage;

        PostProcessingListener(ContentPackage contentPackage) {
            this.contentPackage = contentPackage;
        }

        @Override
        public void onDownloadStarted(ContentPackage contentPackage) {
        }

        @Override
        public void onDownloadProgress(ContentPackage contentPackage, int downloadProgress, long currentBytes, long totalBytes) {
        }

        @Override
        public void onPostProcessProgress(ContentPackage contentPackage, int downloadProgress, long currentBytes, long totalBytes) {
            post(() -> {
                for (ContentManagerListener listener : listeners) {
                    listener.onPostProcessingProgress(PostProcessingListener.this.contentPackage, downloadProgress, currentBytes, totalBytes);
                }
            });
        }

        @Override
        public void onDownloadSuccess(ContentPackage contentPackage) {
        }

        @Override
        public void onDownloadFailed(ContentPackage contentPackage, Exception e) {
        }

        @Override
        public void onDownloadQueued(ContentPackage contentPackage) {
        }

        @Override
        public void onPreDownloadCancelled(ContentPackage contentPackage, int downloadState) {
        }

        @Override
        public void onDownloadPostProcess(ContentPackage contentPackage) {
        }

        @Override
        public void onPostDownloadCancelled(ContentPackage contentPackage) {
        }
    }

    public static final class Companion extends KLogging {
        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
        }
    }
}
