/*
 * Keeps the kiosk catalog for the app and keeps locally stored issue content consistent with it.
 * At start the category selection is resolved first; then the catalog is either loaded from the
 * local database or fetched from the kiosk API. On each sync, local issues that were removed from
 * the catalog or changed version are deleted. The newly mapped catalog is handed to the
 * subscription service and the content manager, then published through a BehaviorSubject.
 * Registered listeners are told about sync start, finish and errors, catalog updates and the need
 * to pick a category. The class also handles login and logout action URLs, decides which menu
 * entries are hidden, and turns content package state changes into analytics events. The shared
 * mutable state is the published catalog, the kioskSyncing flag and categorySelectionStatus, and
 * these are read from both the io and main threads.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlHandlerDefaults;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.purple.IntegerResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.error.ContentException;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.categories.CategoriesDocument;
import com.raltalor.purple.android.kiosk.purple.categories.CategoriesManager;
import com.raltalor.purple.android.kiosk.purple.categories.CategoriesResult;
import com.raltalor.purple.android.kiosk.purple.categories.Category;
import com.raltalor.purple.android.kiosk.purple.entitlement.PurpleLogoutOutcome;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.DtoMapper;
import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.network.KioskDto;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.IssueDeletedEvent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.IssueDownloadCancelledEvent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.IssueDownloadCompletedEvent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.IssueDownloadFailedEvent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.IssueDownloadStartedEvent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.LoginFailedEvent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.LoginSucceededEvent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.kiosk.PreviewDownloadCompletedEvent;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Acts as the content listener, menu entry filter and action URL handler at once, so the same
 * instance sees download state changes, filters the menu and consumes login and logout URLs.
 */
public class IssueRepository implements ContentManagerListener, AppMenuView.MenuEntryFilter, ActionUrlHandler, KioskManager {

    static final Logger LOG = LoggerFactory.getLogger(IssueRepository.class);

    /**
     * Holds the catalog published last and replays it to each new subscriber. getValue() is null
     * until publishKiosk runs for the first time, and every read of the current catalog in this
     * class goes through this subject.
     */
    private final BehaviorSubject<Catalog> kioskSubject = BehaviorSubject.create();

    private final ContentManager contentManager;

    private final AppMenuView appMenuView;

    /**
     * Listeners are added and removed from several threads. Each notify method iterates over a
     * HashSet copy, so a listener that removes itself during a callback does not disturb the loop;
     * adding the same listener twice has no effect.
     */
    private final Set<KioskEventListener> listeners;

    private final KioskContext kioskContext;

    private final KioskConfig appSettings;

    private final KioskAPI kioskApi;

    private final ConnectivityMonitor connectivityChecker;

    private final EntitlementManager entitlementManager;

    private final Context context;

    private final ByteStorage byteStorage;

    private final PageRepository pageRepository;

    private final ActionUrlManager actionUrlManager;

    private final PersistentDataStore preferences;

    private final KioskSynchronizer kioskSynchronizer;

    private final SubscriptionService subscriptionService;

    private final CategoriesManager categoriesManager;

    private final KioskFragmentFactory kioskFragmentFactory;

    /**
     * Receives the analytics events for login, download and deletion. It is taken from the kiosk
     * context once, in the constructor.
     */
    private final KioskAnalytics eventBus;

    private final AppLifecycleSource appLifecycleSource;

    private final KioskDataSource kioskDatabase;

    /**
     * Set to true on the io thread when syncKiosk starts. It is cleared on the main thread when
     * the FINISHED or ERROR event arrives. syncKioskIfNeeded uses it to skip a second sync, and
     * waitForKioskSync uses it to decide whether to wait.
     */
    private boolean kioskSyncing;

    /**
     * Stays null until startKioskLoading resolves it to NEEDED or NOT_NEEDED; setCategorySelection
     * later sets it to DONE. While it is NEEDED, listeners get onReset, and resume-triggered syncs
     * are skipped.
     */
    private CategorySelectionStatus categorySelectionStatus;

    public IssueRepository(@NonNull final Application application,
                           @NonNull final KioskContext kioskContext,
                           @NonNull final AppMenuView appMenuView,
                           @NonNull final ContentManager contentManager,
                           @NonNull final ConnectivityMonitor connectivityChecker,
                           @NonNull final ByteStorage byteStorage,
                           @NonNull final KioskAPI kioskApi,
                           @NonNull final KioskSynchronizer kioskSynchronizer,
                           @NonNull final SubscriptionService subscriptionService,
                           @NonNull final PersistentDataStore persistentDataStore,
                           @NonNull final KioskConfig appSettings,
                           @NonNull final EntitlementManager entitlementManager,
                           @NonNull final ActionUrlManager actionUrlManager,
                           @NonNull final PageRepository pageRepository,
                           @NonNull final KioskFragmentFactory kioskFragmentFactory,
                           @NonNull final KioskDataSource kioskDatabase,
                           @NonNull final CategoriesManager categoriesManager,
                           @NonNull final AppLifecycleSource appLifecycleSource) {
        this.context = application;
        this.kioskContext = kioskContext;
        this.appMenuView = appMenuView;
        this.contentManager = contentManager;
        this.kioskApi = kioskApi;
        this.actionUrlManager = actionUrlManager;
        this.connectivityChecker = connectivityChecker;
        this.entitlementManager = entitlementManager;
        this.byteStorage = byteStorage;
        this.kioskSynchronizer = kioskSynchronizer;
        this.subscriptionService = subscriptionService;
        this.preferences = persistentDataStore;
        this.appSettings = appSettings;
        this.pageRepository = pageRepository;
        this.kioskFragmentFactory = kioskFragmentFactory;
        this.kioskDatabase = kioskDatabase;
        this.categoriesManager = categoriesManager;
        this.appLifecycleSource = appLifecycleSource;

        // The set is created before the registrations below, because those hand out this instance
        // and callbacks may reach addListener or the notify methods.
        listeners = new CopyOnWriteArraySet<>();
        contentManager.addContentListener(this);
        appMenuView.setEntryFilter(this);
        actionUrlManager.addActionUrlHandler(this);

        eventBus = kioskContext.getKioskEventListener();
    }

    /**
     * Takes every issue of the current catalog whose isFilteredByTags returns true and deletes
     * that issue and its preview. When all deletions have finished, updateKiosk runs as the
     * completion handler and starts a sync with the newly stored tags.
     */
    private void downloadPendingIssues() {
        final Catalog cachedKiosk = kioskSubject.getValue();

        // When no catalog has been published, the empty stream completes at once, so the
        // completion handler still starts a sync.
        final Observable<Publication> publications = cachedKiosk != null ? Observable.fromIterable(cachedKiosk.getPublications()) : Observable.empty();
        publications.flatMap(publication -> Observable.fromIterable(publication.getIssues()))
                       .filter(IssueBase::isFilteredByTags)
                       .flatMap(issue -> deleteIssueAndPreview(issue).andThen(Observable.just(issue)))
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(issue -> {

                           // we don't do anything here
                       }, exception -> {
                           // If a deletion fails, the error ends the stream and updateKiosk, which
                           // is wired only to completion, does not run.
                           LOG.error("onError[e={}]", exception);
                       }, this::updateKiosk);
    }

    @NonNull
    private Map<String, String> buildRequestParams() {
        final Map<String, String> params = new HashMap<>();
        if (appSettings.isCategoriesEnabled()) {
            final String selectedCategoryTags = preferences.getString(PurpleResourceIds.pref_kiosk_selected_category_tags, null);
            if (selectedCategoryTags != null) {
                params.put("tags", selectedCategoryTags);
            }
        }
        return params;
    }

    /**
     * Runs its checks at subscription time and blocks on the categories request, so it must be
     * subscribed off the main thread, as startKioskLoading does. Categories count only when they
     * are enabled and the app type is KIOSK.
     */
    private Single<CategorySelectionStatus> resolveCategorySelectionStatus() {
        return Single.defer(() -> {
            final boolean categoriesAreVisible = appSettings.isCategoriesEnabled()
                                                     && appSettings.getAppType() == AppType.KIOSK;
            if (categoriesAreVisible) {
                final CategoriesResult categoriesResult = categoriesManager.getCategories().blockingGet();
                final CategoriesDocument categoriesDocument = categoriesResult.getCategories();
                if (categoriesDocument != null && !categoriesDocument.getCategories().isEmpty()) {
                    final String categoryIdentifier = preferences.getString(PurpleResourceIds.pref_kiosk_selected_category_identifier, null);
                    if (categoryIdentifier != null) {
                        final Category selectedCategory = categoriesDocument.findCategory(categoryIdentifier);
                        if (selectedCategory != null) {
                            // The stored tags are rewritten from the current categories document,
                            // so a category whose tags changed on the server is sent with its new
                            // tags.
                            preferences.putString(PurpleResourceIds.pref_kiosk_selected_category_tags, selectedCategory.getTags());
                            return Single.just(CategorySelectionStatus.NOT_NEEDED);
                        } else {
                            // previously selected category is not available anymore
                            // reset category selection to force user to select the category again
                            preferences.remove(PurpleResourceIds.pref_kiosk_selected_category_identifier);
                            preferences.remove(PurpleResourceIds.pref_kiosk_selected_category_tags);
                            return Single.just(CategorySelectionStatus.NEEDED);
                        }
                    } else {
                        // Categories exist but the user has never picked one.
                        return Single.just(CategorySelectionStatus.NEEDED);
                    }
                } else {
                    // If loading the categories failed, the stored selection is kept, so the last
                    // known tags are still sent with kiosk requests. It is cleared only when the
                    // server returned no categories without an error.
                    if (categoriesResult.getError() == null) {
                        // no categories and no loading error: drop any stored selection
                        preferences.remove(PurpleResourceIds.pref_kiosk_selected_category_identifier);
                        preferences.remove(PurpleResourceIds.pref_kiosk_selected_category_tags);
                    }
                    return Single.just(CategorySelectionStatus.NOT_NEEDED);
                }
            } else {
                // With categories hidden, the stored selection is cleared, so buildRequestParams
                // sends no tags even if categories are enabled for a non-kiosk app type.
                preferences.remove(PurpleResourceIds.pref_kiosk_selected_category_identifier);
                preferences.remove(PurpleResourceIds.pref_kiosk_selected_category_tags);
                return Single.just(CategorySelectionStatus.NOT_NEEDED);
            }
        });
    }

    /**
     * Listeners receive a category request through onReset. A listener that throws is logged, and
     * the remaining listeners are still notified.
     */
    private void notifyCategorySelectionNeeded() {
        LOG.debug("notifyCategorySelectionNeeded");
        for (final KioskManager.KioskEventListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                try {
                    listener.onReset();
                } catch (Exception e) {
                    LOG.warn("Error notifying listener: {}", e.getMessage(), e);
                }
            }
        }
    }

    private void notifyKioskUpdated() {
        // The catalog is read once, so every listener in this round receives the same instance.
        final Catalog kiosk = kioskSubject.getValue();
        for (final KioskManager.KioskEventListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                try {
                    listener.onKioskUpdated(kiosk);
                } catch (Exception e) {
                    LOG.warn("Error notifying listener: {}", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Completion of the category choice is reported to listeners through onDownloadComplete.
     */
    private void notifyCategorySelectionDone() {
        for (final KioskManager.KioskEventListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                try {
                    listener.onDownloadComplete();
                } catch (Exception e) {
                    LOG.warn("Error notifying listener: {}", e.getMessage(), e);
                }
            }
        }
    }

    private void notifyKioskSyncFinished() {
        LOG.debug("notifyKioskSyncFinished");
        for (final KioskManager.KioskEventListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                try {
                    listener.onLoadFinished();
                } catch (Exception e) {
                    LOG.warn("Error notifying listener: {}", e.getMessage(), e);
                }
            }
        }
    }

    private void notifyKioskSyncStarted() {
        for (final KioskManager.KioskEventListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                try {
                    listener.onLoadStarted();
                } catch (Exception e) {
                    LOG.warn("Error notifying listener: {}", e.getMessage(), e);
                }
            }
        }
    }

    @SuppressWarnings({ "unchecked" })
    @NonNull
    private Observable<KioskSyncEvent> syncKiosk() {
        return Observable.<KioskSyncEvent>create(emitter -> {
            try {
                LOG.debug("Kiosk update started");

                // Set before the request so that a concurrent syncKioskIfNeeded returns empty
                // instead of starting a second sync.
                kioskSyncing = true;

                // cache old kiosk
                final Catalog oldKiosk = kioskSubject.getValue();
                if (!emitter.isDisposed()) {
                    emitter.onNext(KioskSyncEvent.started());
                }

                final Map<String, String> params = buildRequestParams();
                // This is a synchronous Retrofit call that blocks the io thread; any IOException
                // it throws reaches the catch block and becomes an ERROR event.
                final Response<KioskDto> kioskResponse = kioskApi.getKiosk(params).execute();
                if (kioskResponse.isSuccessful()) {
                    final KioskDto kioskDto = kioskResponse.body();
                    final Catalog kiosk = DtoMapper.mapKiosk(kioskDto);

                    IssueUtils.linkHierarchy(kiosk);

                    // Waits until the subscription service has taken the new catalog, before the
                    // content manager sees it.
                    subscriptionService.syncCatalog(kiosk).blockingAwait();

                    // inform ContentManager about new kiosk
                    contentManager.setCatalog(kiosk);

                    // The timestamp is written only when KIOSK_AVAILABLE is handled. A sync that
                    // fails before that point therefore leaves the next sync still counting as the
                    // first one, and legacy cleanup runs again.
                    boolean isFirstSync = preferences.getLong("PURPLE_KIOSK_LAST_SYNC", 0L) == 0L;
                    if (isFirstSync) {
                        cleanUpLegacyContent(kiosk).blockingAwait();
                    }
                    // of the old issues that are not downloading, remove those missing from the new kiosk or changed in version
                    if (oldKiosk != null) {
                        final List<Issue> oldIssues = IssueUtils.collectIssues(oldKiosk.getPublications());
                        // Issues that are queued or downloading are excluded, so a running
                        // download is never deleted by this reconciliation.
                        final List<Issue> candidates = CollectionsKt.filterNot(oldIssues, input -> {
                            final IssueState state = contentManager.getIssueState(input);
                            return state == IssueState.DOWNLOAD_QUEUED || state == IssueState.DOWNLOADING;
                        });
                        for (final Issue issue : candidates) {
                            final IssueBase newIssue = IssueUtils.findItemByIdentifier(kiosk, issue.getIdentifier());

                            // The issue is gone from the new catalog, so its local content is
                            // deleted.
                            if (newIssue == null) {
                                deleteIssue(issue).blockingAwait();
                            } else if (issue.getVersion() != newIssue.getVersion()) {
                                final IssueState state = contentManager.getIssueState(issue);
                                deleteIssue(issue).blockingAwait();
                                if (state == IssueState.CURRENT || state == IssueState.OUTDATED) {
                                    contentManager.updateIssue(newIssue);
                                }
                            }
                        }
                    }

                    // publish new kiosk
                    emitter.onNext(KioskSyncEvent.kioskAvailable(kiosk));

                    // Every issue that the synchronizer reports deleted passes through deleteIssue
                    // before FINISHED is emitted, so FINISHED comes only after this step ends.
                    kioskSynchronizer.synchronize(kiosk)
                                   .flatMap(kioskSyncResult -> Observable.fromIterable(kioskSyncResult.getDeletedIssues()))
                                   .flatMapCompletable(this::deleteIssue).blockingAwait();
                    emitter.onNext(KioskSyncEvent.finished());
                    emitter.onComplete();
                    LOG.debug("Kiosk update finished: success");
                } else {
                    // For a non-2xx response, e.g. code 500, the message becomes "Could not load
                    // remoteKiosk: 500". Nothing is published and the last-sync time is left
                    // unchanged.
                    final Exception e = new Exception(String.format("Could not load remoteKiosk: %s", kioskResponse.code()));
                    emitter.onNext(KioskSyncEvent.error(ErrorType.OTHER, e));
                    emitter.onComplete();
                    LOG.debug("Kiosk update finished: failed: {}", e.getMessage());
                }
            } catch (Exception e) {
                LOG.debug("Kiosk update finished: error: {}", e.getMessage());
                emitter.onNext(KioskSyncEvent.error(ErrorType.OTHER, e));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                       .doOnNext(event -> {
                           // These side effects run only while someone is subscribed, because the
                           // emitter work is cold and starts only at subscription.
                           switch (event.getSyncState()) {
                               case STARTED:
                                   notifyKioskSyncStarted();
                                   break;
                               case KIOSK_AVAILABLE:
                                   // The sync time is recorded when the catalog becomes available,
                                   // before the reported deletions run, and isKioskSyncStale
                                   // measures from this moment.
                                   preferences.putLong("PURPLE_KIOSK_LAST_SYNC", System.currentTimeMillis());
                                   publishKiosk(event.getKiosk());
                                   break;
                               case FINISHED:
                                   kioskSyncing = false;
                                   notifyKioskSyncFinished();
                                   // A sync can finish while a category choice is still pending;
                                   // the request to pick one is then sent again after the finish
                                   // notification.
                                   if (categorySelectionStatus == CategorySelectionStatus.NEEDED) {
                                       notifyCategorySelectionNeeded();
                                   }
                                   break;
                               case ERROR:
                                   kioskSyncing = false;
                                   notifyListenersError(event.getErrorType(), event.getError());
                                   break;
                               default:
                                   break;
                           }
                       });
    }

    /**
     * Completes at once unless a sync is running at subscription time. Otherwise a
     * SyncWaitCallback is registered with this repository and the emitter, and completion depends
     * on that callback.
     */
    private Completable waitForKioskSync() {
        return Completable.defer((Callable<CompletableSource>) () -> {
            if (kioskSyncing) {
                LOG.debug("waitForKioskSyncToFinish -> waiting");
                return Completable.create((CompletableOnSubscribe) emitter -> {
                    final KioskEventListener listener = new SyncWaitCallback(IssueRepository.this, emitter);
                    emitter.setCancellable(() -> {
                        LOG.debug("waitForKioskSyncToFinish -> waiting -> removeListener");
                        // Disposing the wait removes the callback, so abandoned waits do not stay
                        // in the listener set.
                        removeListener(listener);
                    });
                    LOG.debug("waitForKioskSyncToFinish -> waiting -> addListener");
                    // This uses the one-argument addListener, so the callback receives the current
                    // state immediately, before any later sync event.
                    addListener(listener);
                });
            }
            return Completable.complete();
        });
    }

    @Override
    public boolean accept(@NonNull final AppMenuEntry menuEntry) {
        // The menu keeps an entry exactly when isMenuEntryHidden returns false.
        return !isMenuEntryHidden(menuEntry);
    }

    /**
     * A null target URL is treated as an empty string. The subscriptions entry is hidden for
     * single-issue apps. It is also hidden when coupons, print subscriptions, visible database
     * subscriptions and entitlement subscriptions are all missing. For example, a kiosk app with
     * coupons, print and entitlement disabled, whose database holds only hidden subscriptions,
     * hides the entry. The OAuth start entry is shown only when entitlement and OAuth login are
     * both enabled. Any other entry is kept.
     */
    public boolean isMenuEntryHidden(@NonNull final AppMenuEntry menuEntry) {
        final String url = Strings.nullToEmpty(menuEntry.getTargetUrl());
        if (UrlPatterns.subscriptionsOpenPattern.matcher(url).matches()) {
            final boolean isSingleIssue = appSettings.getAppType() == AppType.SINGLE_ISSUE;

            final boolean coupons = appSettings.isCouponsEnabled() || appSettings.isPrintSubscriptionEnabled();

            final boolean entitlementSubscriptions = appSettings.isEntitlementEnabled() && !appSettings.isSubscriptionsEntitlementHidden();

            // Queries the database each time the menu is filtered; hidden subscriptions do not
            // count.
            final boolean hasSubscriptions = !kioskDatabase.observeKiosk()
                                                      .filter(it -> !it.isHidden())
                                                      .toList()
                                                      .blockingGet()
                                                      .isEmpty();

            return isSingleIssue || (!coupons && !hasSubscriptions && !entitlementSubscriptions);
        } else if (UrlPatterns.oauthStartPattern.matcher(url).matches()) {
            return !appSettings.isEntitlementEnabled() || !appSettings.isOAuthLogin();
        }
        return false;
    }

    @NonNull
    @Override
    public Observable<Catalog> getKiosk() {
        // hide() returns a plain Observable, so callers cannot cast it back to the subject and
        // push catalogs into it.
        return kioskSubject.hide();
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean handleActionUrl(@NonNull final ActionUrl url) {
        final Uri uri = url.getUri();
        if (UrlPatterns.loginPerformPattern.matcher(uri.toString()).matches()) {
            final String loginName = uri.getQueryParameter("login_name");
            final String token = uri.getQueryParameter("token");
            final String refreshToken = uri.getQueryParameter("refresh_token");
            final String roles = uri.getQueryParameter("roles");
            final String returnUrl = uri.getQueryParameter("success_url");

            if (!TextUtils.isEmpty(loginName)) {
                // An empty login name leaves the stored name untouched, but onLoggedIn is called
                // in every case with whatever values the URL carried, null included.
                entitlementManager.updateLoginName(loginName);
            }
            entitlementManager.onLoggedIn(token, refreshToken, loginName);

            final MenuItemsListener menuItemsListener = kioskContext.getTransitionProvider();
            if (menuItemsListener != null) {
                // Roles are split on commas and trimmed, so "editor, reader" becomes ["editor",
                // "reader"]. Without a roles parameter the provider receives null.
                menuItemsListener.setItems(roles == null ? null : Splitter.on(",").trimResults().splitToList((CharSequence) roles));
            }

            // wait for a running kiosk sync or request a new sync
            waitForKioskSync().andThen(syncKioskIfNeeded())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(kioskSyncEvent -> {
                        // The login state is read after the sync because the sync can end it. Only
                        // KIOSK_AVAILABLE triggers the success or failure event, so an ERROR or an
                        // empty sync reports neither.
                        final boolean isLoggedIn = entitlementManager.isLoggedIn();
                        if (kioskSyncEvent.getSyncState() == KioskSyncEvent.SyncState.KIOSK_AVAILABLE) {
                            if (isLoggedIn) {
                                LOG.debug("Still logged in after kiosk sync");
                                if (!TextUtils.isEmpty(returnUrl)) {
                                    LOG.debug("Success url provided, calling handleActionUrl");
                                    actionUrlManager.handleActionUrl(returnUrl);
                                }
                                eventBus.onActionEvent(new LoginSucceededEvent(loginName));
                            } else {
                                eventBus.onActionEvent(new LoginFailedEvent(loginName));
                                LOG.warn("Not logged in anymore after kiosk sync - login information was not correct");
                            }
                        }
                    }, e -> LOG.warn("Error during kiosk sync", e));

            return true;
        } else if (UrlPatterns.logoutPerformPattern.matcher(uri.toString()).matches()) {
            final String returnUrl = uri.getQueryParameter("success_url");

            // The logout steps run in order on the io thread. A failed remote logout is mapped to
            // Success, entitlements are cleared locally, and then issues the user can no longer
            // open are deleted, with deletion errors swallowed.
            final Completable logout = Completable.fromAction(() -> {
                entitlementManager.logout().onErrorReturnItem(PurpleLogoutOutcome.Success.INSTANCE).blockingGet();
                subscriptionService.clearEntitlements();

                removeUnavailableIssues()
                        .onErrorResumeNext((Function<Throwable, CompletableSource>) throwable -> Completable.complete())
                        .toObservable()
                        .blockingSubscribe();
            });

            logout
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> handlePostLogout(returnUrl), e -> {
                        LOG.warn("Error during logout: {}", e);

                        handlePostLogout(returnUrl);
                    });

            return true;
        } else if (UrlPatterns.oauthCancelPattern.matcher(uri.toString()).matches()) {
            // An OAuth cancel URL is consumed without any action.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean handleActionUrl(@NonNull final Uri actionUrl) {
        // The Uri overload goes through the shared default handling with this instance as the
        // handler.
        return ActionUrlHandlerDefaults.handleActionUrl(this, actionUrl);
    }

    /**
     * A sync is stale when it is older than the configured maximum age. For example, with 60
     * minutes, expired is now minus 3,600,000 ms, so a last sync 61 minutes ago is stale and one
     * 59 minutes ago is not. With no sync recorded, lastSync is 0 and the result is true.
     */
    public boolean isKioskSyncStale() {
        final long lastSync = preferences.getLong("PURPLE_KIOSK_LAST_SYNC", 0L);

        final long now = System.currentTimeMillis();
        final int minutes = context.getResources().getInteger(IntegerResources.kiosk_sync_max_age_minutes);
        final long expired = now - TimeUnit.MINUTES.toMillis(minutes);

        return lastSync < expired;
    }

    @SuppressLint("CheckResult")
    public void startKioskLoading() {

        // check if category selection is needed
        resolveCategorySelectionStatus().flatMapCompletable(status -> {
            LOG.debug("categorySelectionStatus={}", status);
            categorySelectionStatus = status;

            switch (status) {
                case NEEDED:
                    return Completable.complete()
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnComplete(this::notifyCategorySelectionNeeded);
                default:

                    // previous kiosk available
                    if (preferences.getLong("PURPLE_KIOSK_LAST_SYNC", -1L) != -1L) {
                        return kioskDatabase.loadKiosk()
                                       .subscribeOn(Schedulers.io())
                                       .doOnSuccess(kiosk -> {
                                           LOG.debug("doOnSuccess with kiosk -> {}", kiosk);
                                           // The subscription service and content manager are
                                           // given the stored catalog on the io thread before it
                                           // is published on the main thread, matching the order
                                           // used in syncKiosk.
                                           subscriptionService.syncCatalog(kiosk).toObservable().blockingSubscribe();
                                           contentManager.setCatalog(kiosk);
                                       })
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .doOnSuccess(kiosk -> {

                                           // propagate kiosk
                                           publishKiosk(kiosk);

                                           // update if kiosk is old
                                           if (isKioskSyncStale()) {
                                               updateKiosk();
                                           }
                                       })
                                       .ignoreElement();
                    }
                    // no previous kiosk available
                    return Completable.complete()
                                   .doOnComplete((Action) this::updateKiosk);
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
            LOG.debug("Kiosk loaded");
        }, e -> LOG.warn("Error loading kiosk: {}", e.getMessage(), e));

        appLifecycleSource.getEvents().subscribe(
                appLifecycleEvent -> {
                    // Resumes are ignored while a category choice is pending, so the sync waits
                    // until setCategorySelection runs.
                    if (categorySelectionStatus != CategorySelectionStatus.NEEDED && appLifecycleEvent instanceof AppLifecycleEvent.Resumed) {
                        LOG.debug("appLifecycleEvent -> Resumed -> check for kiosk update");
                        if (isKioskSyncStale()) {
                            LOG.debug("appLifecycleEvent -> Resumed -> trigger kiosk update");
                            updateKiosk();
                        }
                    }
                },
                throwable -> LOG.warn("Error handling app lifecycle event: {}", throwable.getMessage(), throwable));
    }

    @NonNull
    public Observable<KioskSyncEvent> syncKioskIfNeeded() {
        return Observable.defer(() -> {
            if (connectivityChecker.isConnected()) {
                return !kioskSyncing ? syncKiosk() : Observable.empty();
            } else {
                final boolean hasCachedKiosk = preferences.getLong("PURPLE_KIOSK_LAST_SYNC", 0L) != 0L;
                if (!hasCachedKiosk) {
                    final Exception e = new Exception("No kiosk available and not online");
                    return Observable.just(KioskSyncEvent.error(ErrorType.NO_CONNECTION, e))
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnNext(kioskSyncEvent -> notifyListenersError(kioskSyncEvent.getErrorType(), kioskSyncEvent.getError()));
                } else {
                    // take(1) on the subject waits until a catalog is published, which matters
                    // when the stored catalog has not yet been loaded. The offline path does not
                    // touch kioskSyncing or the sync time, so the catalog stays stale.
                    return Observable.concat(
                            kioskSubject.map(KioskSyncEvent::kioskAvailable).take(1),
                            Observable.just(KioskSyncEvent.finished()))
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnNext(kioskSyncEvent -> {
                                       switch (kioskSyncEvent.getSyncState()) {
                                           case KIOSK_AVAILABLE:
                                               notifyKioskUpdated();
                                               break;
                                           case FINISHED:
                                               notifyKioskSyncFinished();
                                               appMenuView.invalidate();
                                               break;
                                           default:
                                               break;
                                       }
                                   })
                                   .take(2);
                }
            }
        });
    }

    /**
     * Scans the app's external files directory for subdirectories other than "content" and
     * "bookmarks", and treats each child directory as an issue named by its identifier. An issue
     * is handed to the content manager only if the catalog still lists it, the version stored in
     * default SharedPreferences matches, and the directory is not empty. Every scanned issue
     * directory and its parent are then deleted.
     */
    private Completable cleanUpLegacyContent(final Catalog kiosk) {
        return Completable.create((CompletableOnSubscribe) emitter -> {
            try {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                final IOFileFilter filter = FileFilterUtils.and(
                        FileFilterUtils.directoryFileFilter(),
                        FileFilterUtils.and(
                                FileFilterUtils.notFileFilter(FileFilterUtils.nameFileFilter("content")),
                                FileFilterUtils.notFileFilter(FileFilterUtils.nameFileFilter("bookmarks"))));
                final File[] subdirs = context.getExternalFilesDir(null).listFiles((FileFilter) filter);

                if (subdirs != null) {
                    for (final File subdir : subdirs) {
                        final File[] issueDirs = subdir.listFiles((FileFilter) FileFilterUtils.directoryFileFilter());
                        if (issueDirs != null) {
                            for (final File issueDir : issueDirs) {
                                final String issueKey = issueDir.getName();
                                final IssueBase issue = IssueUtils.findItemByIdentifier(kiosk, issueKey);
                                final boolean existsCurrently = issue != null;
                                // The version is read from the key "<issueKey>_version", with -1
                                // when absent. For example, "abc" with abc_version 5 and catalog
                                // version 5 is migrated, while catalog version 6 means the
                                // directory is only deleted.
                                final int version = preferences.getInt(getVersionPreferenceKey(issueKey), -1);
                                final boolean hasSameVersion = existsCurrently && version == issue.getVersion();
                                final boolean hasContent = issueDir.list().length > 0;

                                if (hasSameVersion && hasContent) {
                                    LOG.debug("Migrate old issue content");
                                    // The migration call comes before the deletion below, so the
                                    // content manager sees the files while they still exist.
                                    contentManager.addLocalIssue(issue, issueDir);
                                }

                                LOG.debug("Delete old issue directory: {}", issueDir);
                                if (!FileUtils.deleteQuietly(issueDir)) {
                                    LOG.warn("Could not delete directory: {}", issueDir);
                                }
                            }
                            // A subdirectory is deleted only when its listing succeeded; one that
                            // cannot be listed is left in place.
                            if (!FileUtils.deleteQuietly(subdir)) {
                                LOG.warn("Could not delete directory: {}", subdir);
                            }
                        }
                    }
                }

                emitter.onComplete();
            } catch (Exception e) {
                // Any exception fails the Completable. Inside syncKiosk, blockingAwait rethrows it
                // and the sync ends with an ERROR event.
                emitter.onError(e);
            }
        });
    }

    @Override
    public void updateKiosk() {
        LOG.debug("updateKiosk");
        // Fire-and-forget: all effects happen in the doOnNext handlers of the sync stream, and
        // nothing is returned to the caller.
        syncKioskIfNeeded().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @NonNull
    @Override
    public Maybe<Issue> getIssueItem(@NonNull final String entityId) {
        return getKioskSingle()
                       .subscribeOn(Schedulers.io())
                       .map(kiosk -> Optional.fromNullable(IssueUtils.findItemByIdentifier(kiosk, entityId)))
                       .filter((Predicate<Optional<IssueBase>>) Optional::isPresent)
                       .map(Optional::get)
                       .filter((Predicate<IssueBase>) issueBase -> issueBase instanceof Issue)
                       .map(input -> (Issue) input)
                       .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void addListener(@NonNull final KioskEventListener listener) {
        addListener(listener, true);
    }

    @Override
    public void addListener(@NonNull final KioskEventListener listener, boolean notifyCurrentState) {
        // When notifyCurrentState is set, the listener receives the current state synchronously on
        // the calling thread, before any later event.
        listeners.add(listener);
        if (notifyCurrentState) {
            notifyListenerCurrentState(listener);
        }
    }

    public Completable deleteIssueAndPreview(final Issue issue) {
        // The preview is deleted only after the issue's own deletion has completed.
        return deleteIssue(issue).andThen(deleteIssue(issue.getPreviewIssue()));
    }

    /**
     * Both values are stored, null included, before the sync that downloadPendingIssues ends with,
     * so that sync's request carries the new tags. Listeners are told the choice is done through
     * onDownloadComplete.
     */
    public void setCategorySelection(@Nullable String selectedCategoryId, @Nullable String selectedCategoryTags) {
        preferences.putString(PurpleResourceIds.pref_kiosk_selected_category_identifier, selectedCategoryId);
        preferences.putString(PurpleResourceIds.pref_kiosk_selected_category_tags, selectedCategoryTags);
        categorySelectionStatus = CategorySelectionStatus.DONE;
        notifyCategorySelectionDone();

        downloadPendingIssues();
    }

    /**
     * Runs on the subscribing thread, because there is no subscribeOn here. When offline it fails
     * with ContentException. A failed response, an empty body or a selector that finds nothing
     * makes the Maybe complete empty. On a match, the fetched catalog is synchronized, the full
     * catalog is reloaded from the database and published, and the issue taken from the fetched
     * catalog is emitted. The params supplier is called only when online.
     */
    private Maybe<IssueBase> fetchIssueFromNetwork(Supplier<Map<String, String>> params, Function<Catalog, IssueBase> issueSelector) {
        return Maybe.create((MaybeOnSubscribe<IssueBase>) emitter -> {
            if (connectivityChecker.isConnected()) {
                final Response<KioskDto> kioskResponse = kioskApi.getKiosk(params.get()).execute();
                if (kioskResponse.isSuccessful()) {
                    final KioskDto kioskDto = kioskResponse.body();

                    if (kioskDto != null) {

                        final Catalog kiosk = DtoMapper.mapKiosk(kioskDto);
                        if (kiosk == null) {
                            throw new AssertionError();
                        }

                        IssueUtils.linkHierarchy(kiosk);

                        final IssueBase issue = issueSelector.apply(kiosk);

                        if (issue != null) {
                            LOG.debug("Kiosk request succeeded with issue {}", issue);
                            kioskSynchronizer.synchronizeBlocking(kiosk);

                            // The catalog is reloaded from the database and published instead of
                            // the fetched response, which was requested with an entityId
                            // parameter.
                            final Catalog updatedKiosk = kioskDatabase.loadKiosk().blockingGet();

                            subscriptionService.syncCatalog(updatedKiosk)
                                    .toObservable()
                                    .blockingSubscribe();
                            contentManager.setCatalog(updatedKiosk);

                            // publishKiosk runs on the subscribing thread here, so listeners are
                            // notified on that thread.
                            publishKiosk(updatedKiosk);

                            emitter.onSuccess(issue);
                        } else {
                            LOG.warn("Kiosk request succeeded but contained no issues");
                            emitter.onComplete();
                        }
                    } else {
                        LOG.warn("Kiosk request succeeded but contained no kiosk");
                        emitter.onComplete();
                    }
                } else {
                    LOG.warn("Kiosk request failed with code {}", kioskResponse.code());
                    emitter.onComplete();
                }
            } else {
                emitter.onError(new ContentException());
            }
        });
    }

    /**
     * The network lookup is subscribed only if the cached lookup completes empty. The cached
     * lookup first needs a published catalog, so the network is not tried before one exists.
     */
    public Maybe<IssueBase> findIssue(@NonNull final String entityId) {
        final Maybe<IssueBase> cached = getKioskSingle()
                                            .map(kiosk -> Optional.fromNullable(IssueUtils.findItemByIdentifier(kiosk, entityId)))
                                            .filter((Predicate<Optional<IssueBase>>) Optional::isPresent)
                                            .map(Optional::get);
        final Maybe<IssueBase> remote = findIssueAfterSync(entityId);
        return Maybe.concat(cached, remote).firstElement();
    }

    @Override
    public Maybe<IssueBase> observeIssue(@NonNull final String entityId) {
        final Maybe<IssueBase> cached = getKioskSingle()
                                            .subscribeOn(Schedulers.io())
                                            .map(kiosk -> Optional.fromNullable(IssueUtils.findItemByIdentifier(kiosk, entityId)))
                                            .filter((Predicate<Optional<IssueBase>>) Optional::isPresent)
                                            .map(Optional::get)
                                            .observeOn(AndroidSchedulers.mainThread());
        return cached;
    }

    @Override
    public void removeListener(@NonNull KioskEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The identifier is sent as "entityId" along with the category tags, and the issue is then
     * picked from the response by identifier.
     */
    private Maybe<IssueBase> findIssueAfterSync(@NonNull final String entityId) {
        return fetchIssueFromNetwork(() -> {
                                         final Map<String, String> params = buildRequestParams();
                                         params.put("entityId", entityId);

                                         return params;
                                     }
                , kiosk -> IssueUtils.findItemByIdentifier(kiosk, entityId));
    }

    /**
     * Tries the cached catalog first and falls back to a network lookup by identifier only when
     * the cache has no match.
     */
    public Maybe<IssueBase> observeIssueById(@NonNull final String entityId) {
        final Maybe<IssueBase> cached = getKioskSingle()
                                            .map(kiosk -> Optional.fromNullable(IssueUtils.findItemByIdentifier(kiosk, entityId)))
                                            .filter((Predicate<Optional<IssueBase>>) Optional::isPresent)
                                            .map(Optional::get);
        final Maybe<IssueBase> remote = findIssueById(entityId);
        return Maybe.concat(cached, remote).firstElement();
    }

    /**
     * Same as observeIssueById, but the issue is matched by key through findIssueByKey.
     */
    public Maybe<IssueBase> observeIssueByKey(@NonNull final String issueKey) {
        final Maybe<IssueBase> cached = getKioskSingle()
                                            .map(kiosk -> Optional.<IssueBase>fromNullable(IssueUtils.findIssueByKey(kiosk, issueKey)))
                                            .filter((Predicate<Optional<IssueBase>>) Optional::isPresent)
                                            .map(Optional::get);
        final Maybe<IssueBase> remote = findIssueByKey(issueKey);
        return Maybe.concat(cached, remote).firstElement();
    }

    public CategorySelectionStatus getCategorySelectionStatus() {
        return categorySelectionStatus;
    }

    /**
     * When a login is forced at app start, the login screen opens and the return URL is not used.
     * Otherwise the return URL is handled if one is present. Listeners are notified in both cases,
     * so they redraw with the cleared entitlements.
     */
    private void handlePostLogout(String returnUrl) {
        final boolean loginMandatory = appSettings.isAppStartForcedLoginEnabled();

        if (appSettings.isAppStartLoginEnabled() && loginMandatory) {
            kioskContext.openFragment(kioskFragmentFactory.createLoginFragment(LoginMode.APP_START_LOGIN));
        } else if (!TextUtils.isEmpty(returnUrl)) {
            actionUrlManager.handleActionUrl(returnUrl);
        }

        notifyKioskUpdated();
    }

    private Maybe<IssueBase> findIssueById(@NonNull final String entityId) {
        return fetchIssueFromNetwork(() -> {
                                         final Map<String, String> params = buildRequestParams();
                                         params.put("entityId", entityId);

                                         return params;
                                     }
                , kiosk -> IssueUtils.findItemByIdentifier(kiosk, entityId));
    }

    /**
     * The key is sent as the "entityId" parameter, but the issue is picked from the response by
     * key.
     */
    private Maybe<IssueBase> findIssueByKey(@NonNull final String publicationKey) {
        return fetchIssueFromNetwork(() -> {
                                         final Map<String, String> params = buildRequestParams();
                                         params.put("entityId", publicationKey);

                                         return params;
                                     }
                , kiosk -> IssueUtils.findIssueByKey(kiosk, publicationKey));
    }

    /**
     * The catalogue published last; its catalogue is null before the first publish.
     */
    @Override
    public CatalogState getCatalogState() {
        return new CatalogState(kioskSubject.getValue());
    }

    public boolean isKioskSyncing() {
        return kioskSyncing;
    }

    private void publishKiosk(final Catalog kiosk) {
        // The subject must be updated first, because notifyKioskUpdated reads the catalog from it.
        // Invalidating the menu afterwards makes accept run again against the new subscription
        // state.
        kioskSubject.onNext(kiosk);

        notifyKioskUpdated();

        appMenuView.invalidate();
    }

    @Override
    public Completable removeUnavailableIssues() {
        return Completable.defer((Callable<CompletableSource>) () -> Completable.create((CompletableOnSubscribe) emitter -> {
            // remove all issues of the current kiosk the user has no access to
            final Catalog kiosk = kioskSubject.getValue();
            if (kiosk != null) {
                final List<Publication> publications = kiosk.getPublications();
                for (final Publication publication : publications) {
                    final List<Issue> oldIssues = publication.getIssues();
                    for (final Issue issue : oldIssues) {
                        if (!subscriptionService.isIssueUnlocked(issue)) {
                            deleteIssue(issue).blockingAwait();
                        }
                    }
                }
            }
            emitter.onComplete();
        }));
    }

    /**
     * Checks in priority order. A pending category choice gives onReset. A missing catalog gives
     * onDownloadComplete. A running sync gives the catalog followed by onLoadStarted. Otherwise
     * the listener only gets the catalog. Listener exceptions are not caught here.
     */
    private void notifyListenerCurrentState(final KioskEventListener listener) {
        if (categorySelectionStatus == CategorySelectionStatus.NEEDED) {
            listener.onReset();
        } else if (kioskSubject.getValue() == null) {
            listener.onDownloadComplete();
        } else if (kioskSyncing) {
            listener.onKioskUpdated(kioskSubject.getValue());
            listener.onLoadStarted();
        } else {
            listener.onKioskUpdated(kioskSubject.getValue());
        }
    }

    private String getVersionPreferenceKey(@NonNull String issueKey) {
        // For example, issue key "abc" becomes "abc_version".
        return issueKey.concat("_version");
    }

    @NonNull
    @Override
    public Single<Catalog> getKioskSingle() {
        // Emits the first published catalog, waiting until there is one.
        return getKiosk().firstOrError();
    }

    //region convenience methods

    @NonNull
    @Override
    public Completable deleteIssue(@NonNull final IssueBase issue) {
        // Cancels any running download before deleting the content, so no download writes into
        // deleted storage. After deletion, it removes the issue's byte storage entry, clears all
        // byte storage when the observed key equals this identifier, and removes the pages whose
        // local path belongs to this issue. An analytics event is sent only for full issues.
        return Completable.fromAction(() -> contentManager.cancelIssueDownload(issue))
                       .andThen(Completable.fromAction(() -> contentManager.deleteIssue(issue)))
                       .doOnComplete(() -> {
                           if (issue != null) {
                               final String uuid = issue.getIdentifier();
                               if (byteStorage != null) {
                                   byteStorage.remove(uuid).blockingAwait();
                                   final Optional<String> key = byteStorage.observeKeys().blockingGet();
                                   if (key.isPresent()) {
                                       if (uuid != null && key.get().equals(uuid)) {
                                           byteStorage.clearAll().subscribe();
                                       }
                                   }
                               }
                               if (pageRepository != null) {
                                   // first(emptyList) takes the first page list emitted, or an
                                   // empty list if the stream completes without one.
                                   for (final PageEntry page : pageRepository.getAllPages().first(Collections.emptyList()).blockingGet()) {
                                       if (uuid != null && uuid.equals(ContentIdKt.issueIdOf(page.getLocalPath()))) {
                                           pageRepository.removePage(page);
                                       }
                                   }
                               }
                               if (issue instanceof Issue) {
                                   eventBus.onActionEvent(new IssueDeletedEvent((Issue) issue));
                               }
                           }
                       });
    }

    //endregion

    private void notifyListenersError(final ErrorType errorType, final Exception e) {
        // Exceptions thrown by a listener are not caught here, so they reach the stream that
        // triggered the error notification.
        final Catalog kiosk = kioskSubject.getValue();
        for (final KioskEventListener listener : new HashSet<>(listeners)) {
            if (listener != null) {
                listener.onError(errorType, e, kiosk);
            }
        }
    }

    //region ContentManagerListener implementation

    @Override
    public void onDownloadProgress(@NonNull ContentPackage contentPackage,
                                   int percentage,
                                   long bytesTransferred,
                                   long bytesTotal) {
        // unused at this time
    }

    @Override
    public void onPostProcessingProgress(@NonNull ContentPackage contentPackage,
                                         int percentage,
                                         long bytesTransferred,
                                         long bytesTotal) {
        // unused at this time
    }

    @Override
    public void onContentPackageStateChanged(@NonNull ContentPackage contentPackage,
                                             @NonNull ContentPackageState oldState,
                                             @NonNull ContentPackageState newState,
                                             Object object) {
        // The package id is mapped to its issue id and looked up in the current catalog. Packages
        // whose issue is not listed there produce no event.
        @NonNull final String issueId = ContentIdKt.issueIdOf(contentPackage.getId());
        final IssueBase issue = IssueUtils.findItemByIdentifier(kioskSubject.getValue(), issueId);
        if (issue != null) {
            switch (newState) {
                case DOWNLOAD_IN_PROGRESS:
                    if (eventBus != null) {
                        eventBus.onActionEvent(new IssueDownloadStartedEvent(issue));
                    }
                    break;
                case DOWNLOAD_COMPLETE:
                    // A finished preview is reported with its parent full issue.
                    if (issue instanceof PreviewIssue) {
                        final Issue fullIssue = ((PreviewIssue) issue).getIssue();
                        if (eventBus != null) {
                            eventBus.onActionEvent(new PreviewDownloadCompletedEvent(fullIssue));
                        }
                    } else if (issue instanceof Issue) {
                        final Issue fullIssue = (Issue) issue;
                        if (eventBus != null) {
                            eventBus.onActionEvent(new IssueDownloadCompletedEvent(fullIssue));
                        }
                        // Once a full issue has downloaded, its preview's content is deleted
                        // without waiting for the result.
                        final PreviewIssue previewIssue = fullIssue.getPreviewIssue();
                        if (previewIssue != null) {
                            deleteIssue(previewIssue).subscribe();
                        }
                    }
                    break;
                case DOWNLOAD_CANCELLED:
                    if (eventBus != null) {
                        eventBus.onActionEvent(new IssueDownloadCancelledEvent(issue));
                    }
                    break;
                case DOWNLOAD_FAILED:
                    if (eventBus != null) {
                        eventBus.onActionEvent(new IssueDownloadFailedEvent(issue));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //endregion

    //region KioskManager implementation

    @Override
    public Completable downloadIssue(@NonNull final IssueBase issue) {
        // The download is delegated unchanged to the content manager.
        return contentManager.downloadIssueContent(issue);
    }

    @Override
    public Single<Catalog> fetchKiosk() {
        // Makes no network request; it waits for the first published catalog.
        return getKioskSingle();
    }

    @Override
    public Maybe<Issue> loadIssue(@NonNull final String issueID) {
        return getIssueItem(issueID);
    }

    @Override
    public Maybe<IssueBase> loadIssueDetails(@NonNull final String issueID) {
        return findIssue(issueID);
    }

    @Override
    public void start() {
        startKioskLoading();
    }

    @Override
    public Completable refresh() {
        // Completes when the sync stream completes. If a sync is already running, it completes at
        // once without waiting for that sync.
        return syncKioskIfNeeded().ignoreElements();
    }

    @Override
    public void addListenerAndSync(@NonNull final KioskEventListener listener, final boolean force) {
        // The listener receives the current state before the forced sync starts; if a sync is
        // already running, the forced request is skipped.
        addListener(listener);
        if (force) {
            updateKiosk();
        }
    }

    /**
     * The progress is shown by the issue cards, which listen to the content manager; it is only
     * logged here.
     */
    @Override
    public void setIssueProgress(@NonNull final String id, final int progress) {
        LOG.debug("setIssueProgress[id={}, progress={}]", id, progress);
    }

    //endregion

    public void handleContentPackage(ContentPackage contentPackage) {
        // The package is passed to the content manager; its state changes come back through
        // onContentPackageStateChanged.
        contentManager.addContentPackage(contentPackage);
    }

}
