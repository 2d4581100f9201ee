/*
 * Adapts catalog issues to the generic content manager: it builds a content package per issue
 * version, starts, cancels and deletes downloads, and maps package states to IssueState values.
 * The constructor registers it as the content manager's listener. Package state changes update a
 * per-issue-path state cache, and each real change is posted to the issue state listeners on the
 * Android main thread. Download and post-processing events are also passed on to the content
 * listeners. setCatalog refreshes the cache for every catalog issue, preview issue and promo item
 * and prunes paths no longer listed. The stored catalog is what decides, when a download
 * completes, whether the finished version is CURRENT or OUTDATED.
 */
package com.raltalor.purple.android.kiosk.purple.service;

import android.net.Uri;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentFileEntry;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.IssueStateListener;
import com.raltalor.purple.android.kiosk.purple.ExtractIssueContentPostProcessor;
import com.raltalor.purple.android.kiosk.purple.KioskUriBuilder;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.Asset;
import com.raltalor.purple.android.kiosk.purple.model.entities.ContentBundleEntity;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.task.CallableAsyncTask;

import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application specific issue manager which uses the general {@link ContentManager} for content and file handling.
 */
public class IssueManager implements IssueContentManager, ContentManagerListener {

    private static final Logger logger = LoggerFactory.getLogger(IssueManager.class);

    /**
     * Copy-on-write sets let listeners be added or removed while events are being delivered. A
     * listener added twice is kept once.
     */
    private final Set<ContentManagerListener> contentListeners = new CopyOnWriteArraySet<>();

    private final Set<IssueStateListener> issueStateListeners = new CopyOnWriteArraySet<>();

    private final ContentManager contentManager;

    private final KioskUriBuilder uriBuilder;

    private final PreferenceStore preferences;

    /**
     * Last known state per issue path. setIssueState uses it only to suppress repeated
     * notifications; queries go to the content manager.
     */
    private Map<String, IssueState> issueStates = new ConcurrentHashMap<>(100);

    /**
     * Null until setCatalog runs; the DOWNLOAD_COMPLETE handling looks issues up here.
     */
    private Catalog catalog;

    @Inject
    public IssueManager(ContentManager contentManager, KioskConfig config,
                        KioskUriBuilder uriBuilder, PreferenceStore preferences) {
        this.contentManager = contentManager;
        this.uriBuilder = uriBuilder;
        this.preferences = preferences;
        // The post-processor is installed before this manager attaches as listener, so every
        // download it sees is already post-processed when extraction is enabled.
        if (config.isIssueContentExtractionEnabled()) {
            this.contentManager.setDownloadPostProcessor(new ExtractIssueContentPostProcessor());
        }
        this.contentManager.attachListener(this);
    }

    private ContentPackage buildContentPackage(IssueBase issue) {
        // The package id is the issue path and its key is the issue identifier. Every other method
        // here addresses packages by that path and version.
        final String id = issue.getIssuePath();
        final ContentPackage.ContentPackageBuilder packageBuilder = ContentPackage.builder();
        packageBuilder.setId(id);
        packageBuilder.setKey(issue.getIdentifier());
        packageBuilder.setVersion(issue.getVersion());
        packageBuilder.setChannelItem(IssueUtils.isChannelItem(issue));
        List<ContentBundleEntity> bundles = issue.getContentBundles();
        List<ContentBundleEntity> sortedBundles = new ArrayList<>(bundles);
        // descending by sort index
        Collections.sort(sortedBundles, (bundle, other) -> {
            int bundleSortIndex = bundle.getSortIndex();
            int otherSortIndex = other.getSortIndex();
            if (bundleSortIndex < otherSortIndex) {
                return 1;
            }
            if (bundleSortIndex == otherSortIndex) {
                return 0;
            }
            return -1;
        });
        List<Asset> assets = issue.getAssets();
        List<IssueContent> content = new ArrayList<>();
        // File entries list all bundles first, then the assets in their given order. Each entry's
        // URL comes from the KioskUriBuilder.
        content.addAll(sortedBundles);
        content.addAll(assets);
        for (IssueContent ic : content) {
            Uri assetUri = getAssetUri(issue, ic);
            final ContentFileEntry.ContentFileEntryBuilder fileBuilder = ContentFileEntry.builder();
            fileBuilder.setKey(ic.getKey());
            fileBuilder.setUrl(assetUri.toString());
            fileBuilder.setVersion(ic.getVersion());
            fileBuilder.setContentLength(ic.getContentLength());
            packageBuilder.addFileEntry(fileBuilder.build());
        }
        return packageBuilder.build();
    }

    private void refreshIssueState(IssueBase issue) {
        // Null is allowed because the promo content and preview issues passed in by setCatalog may
        // be absent.
        if (issue == null) {
            return;
        }
        final String id = issue.getIssuePath();
        // Blocks the calling thread until the content manager answers whether any storage path is
        // recorded for this issue.
        final boolean hasStoragePath = this.contentManager.getStoragePathForContentPackage(issue.getIssuePath()).blockingGet().isPresent();
        // A coming-soon issue with stored data but no bundles is removed. The delete is subscribed
        // without waiting, and the state becomes UNAVAILABLE right away.
        if (hasStoragePath && issue.isComingSoon() && issue.getContentBundles().isEmpty()) {
            logger.debug("Deleting coming-soon issue without content: {}", issue);
            this.contentManager.delete(id).subscribe();
            setIssueState(id, IssueState.UNAVAILABLE);
            return;
        }
        final int currentVersion = issue.getVersion();
        // State is taken for the catalog's version first; then stored versions that never finished
        // are removed, while completed older versions are kept.
        updateIssueState(id, currentVersion);
        deleteOtherVersions(id, currentVersion);
    }

    @Override
    public void downloadIssueTo(StoragePath storagePath, IssueBase issue) {
        // The duplicate check covers only this exact version. Any other state, including
        // DOWNLOAD_COMPLETE, starts a new download into the given storage path.
        final ContentPackageState contentPackageState = contentManager.getContentPackageState(issue.getIssuePath(), issue.getVersion());
        final EnumSet<ContentPackageState> downloadStates = EnumSet.of(ContentPackageState.DOWNLOAD_QUEUED,
                ContentPackageState.DOWNLOAD_IN_PROGRESS, ContentPackageState.DOWNLOAD_POST_PROCESSING);
        if (downloadStates.contains(contentPackageState)) {
            String id = issue.getIssuePath();
            int version = issue.getVersion();
            logger.warn("Ignoring issue download request for issue {} v: {} which is already downloading (state: {})",
                    id, version, contentPackageState);
            return;
        }
        ContentPackage contentPackage = buildContentPackage(issue);
        this.contentManager.startDownload(storagePath, contentPackage);
    }

    @Override
    public void removeContentListener(ContentManagerListener listener) {
        if (listener != null) {
            contentListeners.remove(listener);
        }
    }

    public void downloadIssue(IssueBase issue) {
        // Acts only on UNAVAILABLE, DOWNLOAD_FAILED, DOWNLOAD_CANCELLED and OUTDATED. Queued,
        // downloading, post-processing and current issues are left alone.
        if (issue == null) {
            logger.warn("Ignoring issue download request for null issue");
            return;
        }
        final IssueState issueState = getIssueState(issue);
        switch (issueState) {
            case UNAVAILABLE:
                downloadIssueTo(getDefaultStoragePath(), issue);
                break;
            case DOWNLOAD_FAILED:
            case DOWNLOAD_CANCELLED:
            case OUTDATED:
                // A retry or update goes to the storage path that already holds this issue. The
                // Maybe built by filter and map gives null from blockingGet when no path is
                // recorded.
                final StoragePath storagePath = contentManager.getStoragePathForContentPackage(issue.getIssuePath())
                        .filter((Predicate<Optional<StoragePath>>) Optional::isPresent).map(Optional::get).blockingGet();
                if (storagePath != null) {
                    downloadIssueTo(storagePath, issue);
                } else {
                    logger.warn("No storage path for previous download of {}, using default", issue);
                    downloadIssueTo(getDefaultStoragePath(), issue);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Starts the issue's download as {@link #downloadIssue} does; completes once it is requested,
     * its progress and outcome reach the content listeners.
     */
    @Override
    public io.reactivex.Completable downloadIssueContent(IssueBase issue) {
        return io.reactivex.Completable.fromAction(() -> downloadIssue(issue));
    }

    @Override
    public int getIssueVersion(IssueBase issue) {
        // Returns the highest completed stored version, not the catalog version of the issue; -1
        // when nothing has completed.
        final String id = issue.getIssuePath();
        return getLatestVersion(id);
    }

    @Override
    public boolean isIssueDownloaded(IssueBase issue) {
        if (issue == null) {
            return false;
        }
        final String id = issue.getIssuePath();
        // Only the issue's own version counts. An older completed version still gives false.
        final ContentPackageState state = contentManager.getContentPackageState(id, issue.getVersion());
        return state == ContentPackageState.DOWNLOAD_COMPLETE;
    }

    @Override
    public void cancelIssueDownload(IssueBase issue) {
        if (issue == null) {
            logger.warn("Ignoring cancel issue download request for null issue");
            return;
        }
        contentManager.cancelDownload(issue.getIssuePath(), issue.getVersion());
    }

    @Override
    public IssueState getIssueState(IssueBase issue) {
        if (issue == null) {
            logger.warn("getIssueState for NULL issue");
            return IssueState.UNAVAILABLE;
        }
        final String id = issue.getIssuePath();
        final ContentPackageState state = contentManager.getContentPackageState(id, issue.getVersion());
        // INCOMPLETE is reported as DOWNLOAD_CANCELLED, so callers offer the download again.
        switch (state) {
            case DOWNLOAD_QUEUED:
                return IssueState.DOWNLOAD_QUEUED;
            case DOWNLOAD_IN_PROGRESS:
                return IssueState.DOWNLOADING;
            case DOWNLOAD_POST_PROCESSING:
                return IssueState.POST_PROCESSING;
            case DOWNLOAD_COMPLETE:
                return IssueState.CURRENT;
            case DOWNLOAD_FAILED:
                return IssueState.DOWNLOAD_FAILED;
            case DOWNLOAD_CANCELLED:
                return IssueState.DOWNLOAD_CANCELLED;
            case INCOMPLETE:
                return IssueState.DOWNLOAD_CANCELLED;
            default:
                break;
        }
        // Example: catalog version 5 has no package but version 4 completed, so the result is
        // OUTDATED. With no completed version at all it is UNAVAILABLE.
        if (contentManager.getContentPackageVersionsWithState(id, new ContentPackageState[]{ContentPackageState.DOWNLOAD_COMPLETE}).isEmpty()) {
            return IssueState.UNAVAILABLE;
        }
        return IssueState.OUTDATED;
    }

    @Override
    public void onContentPackageStateChanged(ContentPackage contentPackage,
                                             ContentPackageState oldState, ContentPackageState newState, Object hint) {
        final String id = contentPackage.getId();
        switch (newState) {
            case DOWNLOAD_QUEUED:
                setIssueState(id, IssueState.DOWNLOAD_QUEUED);
                break;
            case DOWNLOAD_IN_PROGRESS:
                setIssueState(id, IssueState.DOWNLOADING);
                break;
            case DOWNLOAD_POST_PROCESSING:
                setIssueState(id, IssueState.POST_PROCESSING);
                break;
            case DOWNLOAD_COMPLETE:
                // The catalog entry is found through the issue id derived from the package id. If
                // it is not found, no issue state is set, but cleanup still runs.
                final IssueBase issue = IssueUtils.findItemByIdentifier(catalog, ContentIdKt.issueIdOf(id));
                if (issue != null) {
                    if (issue.getVersion() == contentPackage.getVersion()) {
                        setIssueState(id, IssueState.CURRENT);
                    } else {
                        setIssueState(id, IssueState.OUTDATED);
                    }
                }
                // Once a version completes, the task removes every other stored version of the
                // package, complete or not.
                new CleanupTask(contentManager, contentPackage).execute();
                break;
            case DOWNLOAD_FAILED:
                setIssueState(id, IssueState.DOWNLOAD_FAILED);
                break;
            case DOWNLOAD_CANCELLED:
                setIssueState(id, IssueState.DOWNLOAD_CANCELLED);
                break;
            case INCOMPLETE:
                setIssueState(id, IssueState.DOWNLOAD_CANCELLED);
                break;
            case UNAVAILABLE:
                setIssueState(id, IssueState.UNAVAILABLE);
                break;
            default:
                break;
        }
        // Content listeners are called on the calling thread after setIssueState has only posted
        // its notification. They can therefore run before the issue state listeners see the
        // change. Every new state is passed on here, including those not mapped above.
        for (final ContentManagerListener listener : contentListeners) {
            listener.onContentPackageStateChanged(contentPackage, oldState, newState, hint);
        }
    }

    @Override
    public void onDownloadProgress(ContentPackage contentPackage, int package_index, long currentSize, long totalSize) {
        for (final ContentManagerListener listener : contentListeners) {
            listener.onDownloadProgress(contentPackage, package_index, currentSize, totalSize);
        }
    }

    @Override
    public void onPostProcessingProgress(ContentPackage contentPackage, int package_index, long currentItems, long totalItems) {
        for (final ContentManagerListener listener : contentListeners) {
            listener.onPostProcessingProgress(contentPackage, package_index, currentItems, totalItems);
        }
    }

    private void updateIssueState(String id, int version) {
        final ContentPackageState state = contentManager.getContentPackageState(id, version);
        switch (state) {
            case DOWNLOAD_QUEUED:
                setIssueState(id, IssueState.DOWNLOAD_QUEUED);
                break;
            case DOWNLOAD_IN_PROGRESS:
                setIssueState(id, IssueState.DOWNLOADING);
                break;
            case DOWNLOAD_POST_PROCESSING:
                setIssueState(id, IssueState.POST_PROCESSING);
                break;
            case DOWNLOAD_COMPLETE:
                setIssueState(id, IssueState.CURRENT);
                break;
            case DOWNLOAD_FAILED:
                setIssueState(id, IssueState.DOWNLOAD_FAILED);
                break;
            case DOWNLOAD_CANCELLED:
                setIssueState(id, IssueState.DOWNLOAD_CANCELLED);
                break;
            case INCOMPLETE:
                setIssueState(id, IssueState.DOWNLOAD_CANCELLED);
                break;
            // Unlike getIssueState, any stored version counts here, finished or not. An issue
            // whose only other version failed is reported as OUTDATED.
            case UNAVAILABLE:
                // there is no content package for this version, but other versions might exist
                final Set<Integer> versions = contentManager.getContentPackageVersions(id);
                if (versions.isEmpty()) {
                    setIssueState(id, IssueState.UNAVAILABLE);
                } else {
                    setIssueState(id, IssueState.OUTDATED);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void removeIssueStateListener(IssueStateListener listener) {
        if (listener != null) {
            issueStateListeners.remove(listener);
        }
    }

    @Override
    public int getLatestVersion(String id) {
        // Keeps only versions whose state is DOWNLOAD_COMPLETE and blocks until the list is built.
        // Example: stored versions 2, 3 and 4, with 4 failed, give 3.
        final List<Integer> versions = io.reactivex.Observable.fromIterable(contentManager.getContentPackageVersions(id)).filter(version -> {
            final ContentPackageState version_state = contentManager.getContentPackageState(id, version);
            return version_state == ContentPackageState.DOWNLOAD_COMPLETE;
        }).toList().blockingGet();
        if (!versions.isEmpty()) {
            return Collections.max(versions);
        }
        return -1;
    }

    @Override
    public void deleteIssue(IssueBase issue) {
        if (issue == null) {
            return;
        }
        // The state is set to UNAVAILABLE before the delete starts. The work runs on the io
        // scheduler, but the caller blocks until the deletion finishes.
        io.reactivex.Completable.fromAction(() -> {
            setIssueState(issue.getIssuePath(), IssueState.UNAVAILABLE);
            contentManager.delete(issue.getIssuePath()).blockingAwait();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
    }

    @Override
    public File getIssueDirectory(IssueBase issue) {
        return getContentFile(issue.getIssuePath(), issue.getVersion());
    }

    @Override
    public void deleteVersion(String id, int version) {
        // Returns without waiting for the deletion to finish.
        contentManager.deleteVersion(id, version).subscribe();
    }

    @Override
    public void addContentListener(ContentManagerListener listener) {
        if (listener != null) {
            contentListeners.add(listener);
        }
    }

    @Override
    public StoragePath getRootStoragePath() {
        // Blocks until the content manager reports its internal storage path.
        return this.contentManager.getInternalStoragePath().blockingGet();
    }

    public StoragePath getDefaultStoragePath() {
        // Reads the preferred storage id; null is passed on when no preference is set.
        final String defaultStoragePath = preferences.getStringRes(PurpleResourceIds.pref_settings_default_storage, null);
        final StoragePath storagePath = contentManager.getStoragePath(defaultStoragePath)
                .filter((Predicate<Optional<StoragePath>>) Optional::isPresent).map(Optional::get).blockingGet();
        if ((storagePath == null) || !contentManager.isStoragePathAvailable(storagePath).blockingGet()) {
            // fall back to the first available storage path
            return contentManager.getAvailableStoragePaths().blockingFirst();
        }
        return storagePath;
    }

    @Override
    public void addIssueStateListener(IssueStateListener listener) {
        if (listener != null) {
            issueStateListeners.add(listener);
        }
    }

    @Override
    public File getContentFile(String id, int version) {
        return contentManager.getContentPackageDirectory(id, version);
    }

    private void deleteOtherVersions(String id, int version) {
        // get all stored versions
        final Set<Integer> allVersions = contentManager.getContentPackageVersions(id);
        if (allVersions.isEmpty()) {
            return;
        }
        for (int otherVersion : allVersions) {
            if (otherVersion != version) {
                final ContentPackageState packageState = contentManager.getContentPackageState(id, otherVersion);
                // only delete versions that did not finish downloading
                if (packageState == ContentPackageState.INCOMPLETE || packageState == ContentPackageState.DOWNLOAD_FAILED
                        || packageState == ContentPackageState.DOWNLOAD_CANCELLED) {
                    contentManager.deleteVersion(id, otherVersion).subscribe();
                }
            }
        }
    }

    @Override
    public void addLocalIssue(IssueBase issue, File file) {
        final StoragePath storagePath = getDefaultStoragePath();
        final ContentPackage contentPackage = buildContentPackage(issue);
        // A failed import is only logged; the caller gets no signal.
        if (!contentManager.addLocalContentPackage(storagePath, contentPackage, file).blockingGet()) {
            logger.warn("Adding local issue content failed");
        }
    }

    @Override
    public void setCatalog(Catalog catalog) {
        // Every cached path starts as a removal candidate. Paths of issues and preview issues in
        // the new catalog are taken off that list. Example: cached a, b, c and a catalog listing a
        // and c removes b.
        final List<String> removedIssueIds = new ArrayList<>(this.issueStates.keySet());
        // The extra 10 in the capacity is only a sizing hint; the list grows as needed.
        final List<String> currentIssueIds = new ArrayList<>(removedIssueIds.size() + 10);
        refreshIssueState(catalog.getPromoContent());
        final List<Publication> publications = catalog.getPublications();
        for (Publication pub : publications) {
            final List<Issue> issues = pub.getIssues();
            for (Issue iss : issues) {
                if (iss != null) {
                    currentIssueIds.add(iss.getIssuePath());
                    if (iss.getPreviewIssue() != null) {
                        currentIssueIds.add(iss.getPreviewIssue().getIssuePath());
                    }
                    refreshIssueState(iss);
                    refreshIssueState(iss.getPreviewIssue());
                }
            }
        }
        removedIssueIds.removeAll(currentIssueIds);
        for (String removedId : removedIssueIds) {
            this.issueStates.remove(removedId);
        }
        // The catalog is stored only after all states are refreshed, so completion events during
        // this loop still see the previous catalog.
        this.catalog = catalog;
    }

    @Override
    public void addContentPackage(ContentPackage contentPackage) {
        contentManager.deleteVersion(contentPackage.getId(), contentPackage.getVersion()).subscribe();
    }

    @Override
    public List<StoragePath> getStoragePaths() {
        return contentManager.getStoragePaths().toList().blockingGet();
    }

    @Override
    public StoragePath getStoragePath(String id) {
        // An unknown id gives null, since the empty Maybe's blockingGet returns null.
        return contentManager.getStoragePath(id).filter((Predicate<Optional<StoragePath>>) Optional::isPresent).map(Optional::get).blockingGet();
    }

    @Override
    public boolean isStoragePathAvailable(StoragePath storagePath) {
        return contentManager.isStoragePathAvailable(storagePath).blockingGet();
    }

    private void setIssueState(String id, IssueState newState) {
        // The cache is updated on every call, but listeners hear only about a real change. The
        // first state for a path always notifies, because the previous value is null.
        final IssueState previousState = issueStates.get(id);
        issueStates.put(id, newState);
        if (previousState != newState) {
            // Listeners are copied at this moment and called later on the main thread. One that is
            // removed in between still gets this event.
            final Set<IssueStateListener> currentListeners = new HashSet<>(issueStateListeners);
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(() -> {
                for (final IssueStateListener listener : currentListeners) {
                    listener.onIssueStateChanged(id, newState);
                }
            });
        }
    }

    private Uri getAssetUri(IssueBase issue, IssueContent ic) {
        return uriBuilder.buildUri(issue, ic);
    }

    /**
     * Removes all stored versions of a content package except the version of the given package.
     */
    private static class CleanupTask extends CallableAsyncTask<Void, Void> {

        private final ContentManager contentManager;

        private final ContentPackage contentPackage;

        CleanupTask(ContentManager contentManager, ContentPackage contentPackage) {
            this.contentManager = contentManager;
            this.contentPackage = contentPackage;
        }

        @Override
        public Void call() throws Exception {
            // The set of stored versions is read at run time, so versions added after the task was
            // created are removed too.
            final String id = contentPackage.getId();
            final Set<Integer> versions = contentManager.getContentPackageVersions(id);
            int newVersion = contentPackage.getVersion();
            if (Iterables.isEmpty(versions)) {
                // no cleanup required
                return null;
            }
            // remove new version from set of versions
            versions.remove(newVersion);
            for (final int currentVersion : versions) {
                // Each deletion is awaited before the next starts, so versions are removed one at
                // a time on the thread running the task.
                contentManager.deleteVersion(id, currentVersion, true).blockingAwait();
            }
            return null;
        }

    }


}
