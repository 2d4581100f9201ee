/*
 * Each time the kiosk catalog updates, decides how a channel article's issue reaches the screen.
 * It shows the local copy, joins a running download, starts a download, asks about a newer
 * version, or reports that a paid issue is locked. Downloads are wrapped as Observables around a
 * ContentManagerListener. The listener emits the final package state and pushes progress into a
 * BehaviorProcessor, which the view follows on the main thread. Once content is ready, version is
 * set and fetchContent reads the ContentBundle for that version from the kiosk file cache, then
 * passes it to view.setContentBundle. onError sorts failures into not found, not enough space or
 * failed. retryOnConnect lets a later network change restart the download.
 */
package com.raltalor.purple.android.presenter.storytelling.channels;

import androidx.core.util.Pair;

import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.content.ContentLoadException;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.ExtractionException;
import com.raltalor.purple.android.content.InsufficientSpaceDetails;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.presenter.PresenterState;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.presenter.storytelling.BaseContentPresenter;

import java.io.FileNotFoundException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelArticlePresenter extends BaseContentPresenter<ChannelArticleView> implements ConnectivityListener, KioskManager.KioskEventListener {

    private static final Logger LOG = LoggerFactory.getLogger(ChannelArticlePresenter.class);
    private final String issueId;
    private final com.raltalor.purple.android.kiosk.ContentManager kioskContentManager;
    private final KioskManager kioskManager;
    private final ConnectivityMonitor connectivityMonitor;
    private final SubscriptionService subscriptionService;
    /**
     * Starts as indeterminate at 0. As a BehaviorProcessor it replays the latest state to each new
     * subscriber, such as the one added on every catalog update.
     */
    private final io.reactivex.processors.BehaviorProcessor<ProgressState> progressSubject =
            io.reactivex.processors.BehaviorProcessor.createDefault(ProgressState.create(false, 0));
    /**
     * Null until onKioskUpdated finds the issue in the catalog. showDownloadedContent and
     * downloadLatestVersion do nothing while it is null.
     */
    private IssueBase issue;
    /**
     * Set when a load failed or the network was missing, so onNetworkChanged retries. Cleared when
     * a retry starts and on each catalog update.
     */
    private boolean retryOnConnect;
    /**
     * The content version to load from the file cache. fetchContent reads it, and so does the
     * fragment when it builds the inner fragment.
     */
    private int version;

    public ChannelArticlePresenter(String issueId,
                                   com.raltalor.purple.android.kiosk.ContentManager kioskContentManager,
                                   ContentManager contentManager,
                                   KioskManager kioskManager,
                                   ConnectivityMonitor connectivityMonitor,
                                   SubscriptionService subscriptionService) {
        this.issueId = issueId;
        this.kioskContentManager = kioskContentManager;
        this.kioskManager = kioskManager;
        this.connectivityMonitor = connectivityMonitor;
        this.subscriptionService = subscriptionService;
    }

    /**
     * Loads the bundle on the io scheduler and delivers it to the view on the main thread. Errors
     * go to onError.
     */
    private void showContent(final ChannelArticleView view) {
        this.subscriptions.add(loadContent()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(view::setContentBundle, this::onError));
    }

    private Observable<Pair<ContentPackage, ContentPackageState>> observeDownload() {
        // The listener is registered before the download starts, so no state change is missed.
        // Disposal both removes the listener and cancels the download. An error from starting the
        // download ends the stream, and tryOnError drops it if the stream has already ended.
        return Observable.create(emitter -> {
            ContentManagerListener listener = new DownloadListener(issue, emitter, progressSubject);
            emitter.setCancellable(() -> {
                kioskContentManager.removeContentListener(listener);
                kioskContentManager.cancelIssueDownload(issue);
            });
            kioskContentManager.addContentListener(listener);
            kioskContentManager.downloadIssueContent(issue).subscribe(() -> { }, emitter::tryOnError);
        });
    }

    private Observable<Pair<ContentPackage, ContentPackageState>> observeDownloadProgress() {
        // Same as observeDownload but attaches to a download already running instead of starting
        // one; disposing only removes the listener, the download goes on.
        return Observable.create(emitter -> {
            ContentManagerListener listener = new DownloadListener(issue, emitter, progressSubject);
            emitter.setCancellable(() -> kioskContentManager.removeContentListener(listener));
            kioskContentManager.addContentListener(listener);
        });
    }

    @Override
    public void clearView() {
        kioskManager.removeListener(this);
        super.clearView();
    }

    @Override
    protected Observable<ContentBundle> fetchContent() {
        // Deferred, so issue and version are read when subscribed, not when built. issue must be
        // set by then.
        return Observable.defer(() ->
                Observable.just(new KioskFileCache(kioskContentManager, issue.getIssuePath(), version))
                        .flatMap(BundleUtils::loadContentBundle)
        );
    }

    public int getVersion() {
        return version;
    }

    public void showDownloadedContent() {
        final ChannelArticleView view = this.view;
        if (view != null && issue != null) {
            // Takes the version the kiosk content manager holds for this issue rather than the
            // catalog's version, so a kept older copy is the one loaded.
            version = kioskContentManager.getIssueVersion(issue);
            showContent(view);
        }
    }

    public void retryDownload() {
        final ChannelArticleView view = this.view;
        if (view != null) {
            // When offline, no download starts. The offline snackbar offers another retry instead.
            if (connectivityMonitor.isConnected()) {
                retryOnConnect = false;
                downloadContent(view);
            } else {
                view.showOfflineError();
            }
        }
    }

    public void downloadLatestVersion() {
        final ChannelArticleView view = this.view;
        if (view != null && issue != null) {
            downloadContent(view);
        }
    }

    @Override
    public void onRestoreState(PresenterState state) {
        super.onRestoreState(state);
        // The connectivity listener is added here and removed in onDestroy. The kiosk listener
        // follows setView and clearView.
        connectivityMonitor.addListener(this);
    }

    @Override
    public void setView(ChannelArticleView view) {
        super.setView(view);
        kioskManager.addListener(this);
    }

    /**
     * Maps each failure to a view message. A ContentLoadException caused by a missing file starts
     * a background delete and re-download and reports the article as not found. A lack-of-space
     * cause, during loading or extraction, shows not enough space. Other load failures set
     * retryOnConnect and show download failed. Other extraction failures and other errors show
     * download failed without setting the flag.
     */
    @Override
    protected void onError(Throwable throwable) {
        super.onError(throwable);
        LOG.warn("Error loading content bundle: {}", throwable.getMessage());
        if (throwable instanceof ContentLoadException) {
            Throwable cause = throwable.getCause();
            if (cause instanceof FileNotFoundException) {
                if (issue != null) {
                    // The issue is deleted before the fresh download starts, on the io scheduler.
                    // Failures are only logged.
                    io.reactivex.Completable.fromAction(() -> kioskContentManager.deleteIssue(issue)).andThen(kioskContentManager.downloadIssueContent(issue)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> { }, error -> LOG.warn("Could not download issue {} again: {}", issue, error.getMessage()));
                }
                final ChannelArticleView view = this.view;
                if (view != null) {
                    view.showArticleNotFound();
                }
            } else if (cause instanceof InsufficientSpaceDetails) {
                LOG.debug("Not enough space to download: {}", cause.toString());
                final ChannelArticleView view = this.view;
                if (view != null) {
                    view.showNotEnoughSpace();
                }
            } else {
                retryOnConnect = true;
                final ChannelArticleView view = this.view;
                if (view != null) {
                    view.showDownloadFailed();
                }
            }
        } else if (throwable instanceof ExtractionException) {
            Throwable cause = throwable.getCause();
            if (cause instanceof InsufficientSpaceDetails) {
                LOG.debug("Not enough space to extract: {}", cause.toString());
                final ChannelArticleView view = this.view;
                if (view != null) {
                    view.showNotEnoughSpace();
                }
            } else {
                LOG.debug("Error during extraction");
                final ChannelArticleView view = this.view;
                if (view != null) {
                    view.showDownloadFailed();
                }
            }
        } else {
            final ChannelArticleView view = this.view;
            if (view != null) {
                view.showDownloadFailed();
            }
        }
    }

    private void downloadContent(ChannelArticleView view) {
        // Hides any error snackbar and shows the progress bar before the download begins.
        view.hideSnackbar();
        view.refresh();
        this.subscriptions.add(observeDownload()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(downloadContentPayload -> {
                    ContentPackageState contentPackageState = downloadContentPayload.second;
                    if (contentPackageState == ContentPackageState.DOWNLOAD_COMPLETE) {
                        // After a completed download, the catalog version is the one loaded.
                        version = issue.getVersion();
                        showContent(view);
                    } else if (contentPackageState == ContentPackageState.DOWNLOAD_FAILED) {
                        retryDownload();
                    }
                }, this::onError));
    }

    @Override
    public void onDestroy() {
        connectivityMonitor.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        final ChannelArticleView view = this.view;
        if (view != null && retryOnConnect) {
            retryDownload();
        }
    }

    @Override
    public void onKioskUpdated(final Catalog catalog) {
        final ChannelArticleView view = getView();
        if (view != null) {
            issue = IssueUtils.findItemByIdentifier(catalog, issueId);
            if (issue == null) {
                LOG.warn("Could not find issue with id {}, closing presenter", issueId);
                view.finishActivity();
                return;
            }
            retryOnConnect = false;
            IssueState issueState = kioskContentManager.getIssueState(issue);
            LOG.debug("bindView -> issueState: {}", issueState);
            // Example: an OUTDATED issue, while connected and not monitoring, asks through the
            // new-version dialog. While monitoring, it downloads at once. Offline, it shows the
            // downloaded copy and retries on the next network change.
            switch (issueState) {
                case DOWNLOAD_QUEUED:
                case DOWNLOADING:
                case POST_PROCESSING:
                    // Joins the download already running without starting one. A cancelled
                    // download is retried, and disposing leaves the download going.
                    this.subscriptions.add(observeDownloadProgress()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(downloadContentPayload -> {
                                ContentPackageState contentPackageState = downloadContentPayload.second;
                                if (contentPackageState == ContentPackageState.DOWNLOAD_COMPLETE) {
                                    version = issue.getVersion();
                                    showContent(view);
                                } else if (contentPackageState == ContentPackageState.DOWNLOAD_CANCELLED) {
                                    retryDownload();
                                }
                            }, this::onError));
                    break;
                case CURRENT:
                    version = issue.getVersion();
                    showContent(view);
                    break;
                case DOWNLOAD_CANCELLED:
                case DOWNLOAD_FAILED:
                case UNAVAILABLE:
                case OUTDATED:
                    // A paid issue that the subscription does not unlock ends with the paid error,
                    // whatever the state or network.
                    boolean articleBundled = issue.isPaid();
                    boolean subscribed = subscriptionService.isIssueUnlocked(issue);
                    // Show different error message when articleBundled article and user is not subscribed
                    if (articleBundled && !subscribed) {
                        view.showPaidArticleError();
                    } else if (connectivityMonitor.isConnected()) {
                        if (connectivityMonitor.isMonitoring()) {
                            downloadContent(view);
                        } else if (issueState == IssueState.OUTDATED) {
                            retryOnConnect = true;
                            view.showNewVersionDialog();
                        } else {
                            downloadContent(view);
                        }
                    } else {
                        retryOnConnect = true;
                        showDownloadedContent();
                    }
                    break;
            }

            // A new progress subscription is added on each catalog update. The processor replays
            // the latest state at once, and the determinate flag is inverted into the view's
            // indeterminate argument.
            this.subscriptions.add(this.progressSubject
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(progress -> view.setProgress(!progress.isDeterminate(), progress.getProgress())));
        }
    }

    @Override
    public void onLoadStarted() {
        // not implemented
    }

    @Override
    public void onLoadFinished() {
        // not implemented
    }

    @Override
    public void onError(KioskManager.ErrorType type, Exception exception, Catalog catalog) {
        // not implemented
    }

    @Override
    public void onDownloadComplete() {
        // not implemented
    }

    @Override
    public void onReset() {
        // not implemented
    }

    @Override
    public void onConnectionLost() {
        // not implemented
    }

    /**
     * Ignores events for any package whose id is not this issue's path. POST_PROCESSING resets
     * progress to indeterminate. FAILED ends the stream with the given exception, or with a new
     * ContentLoadException if none is given. COMPLETE and CANCELLED emit the package and state,
     * then complete. Other states are ignored.
     */
    private static class DownloadListener implements ContentManagerListener {
        private final IssueBase issue;
        private final ObservableEmitter<Pair<ContentPackage, ContentPackageState>> emitter;
        private final io.reactivex.processors.BehaviorProcessor<ProgressState> progressSubject;

        public DownloadListener(IssueBase issue, ObservableEmitter<Pair<ContentPackage, ContentPackageState>> emitter,
                                io.reactivex.processors.BehaviorProcessor<ProgressState> progressSubject) {
            this.issue = issue;
            this.emitter = emitter;
            this.progressSubject = progressSubject;
        }

        private void publishProgress(ContentPackage contentPackage, int progress) {
            final String id = contentPackage.getId();
            if (id.equals(issue.getIssuePath())) {
                // Passing true marks this progress value as determinate.
                progressSubject.onNext(ProgressState.create(true, progress));
            }
        }

        @Override
        public void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object exception) {
            final String id = contentPackage.getId();
            if (id.equals(issue.getIssuePath())) {
                if (newState == ContentPackageState.DOWNLOAD_POST_PROCESSING) {
                    progressSubject.onNext(ProgressState.create(false, 0));
                } else if (newState == ContentPackageState.DOWNLOAD_FAILED) {
                    emitter.onError(exception instanceof Throwable ? (Throwable) exception : new ContentLoadException());
                } else if (newState == ContentPackageState.DOWNLOAD_COMPLETE || newState == ContentPackageState.DOWNLOAD_CANCELLED) {
                    emitter.onNext(Pair.create(contentPackage, newState));
                    emitter.onComplete();
                }
            }
        }

        @Override
        public void onDownloadProgress(ContentPackage contentPackage, int progres, long currentSize, long totalSize) {
            publishProgress(contentPackage, ByteFormatter.toProgress(progres, true));
        }

        @Override
        public void onPostProcessingProgress(ContentPackage contentPackage, int timeLeft, long currentProgress, long totalProgress) {
            publishProgress(contentPackage, ByteFormatter.toProgress(timeLeft, false));
        }
    }
}
