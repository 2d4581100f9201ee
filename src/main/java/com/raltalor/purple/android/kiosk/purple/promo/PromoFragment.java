/*
 * Fragment that shows the kiosk promo as embedded storytelling content and tells a parent fragment
 * that implements PromoCallbacks whether this worked. After the activity is created, it looks up
 * the promo in the catalog and checks its download state. Current content is loaded from the file
 * cache by a BundleLoadTask. Other listed states start a download, either now or once the network
 * returns, and a finished download, reported through the content manager listener, leads to the
 * same load. The first content of the loaded bundle is placed in a child StorytellingFragment and
 * saved in instance state, so a recreated fragment skips the state check.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Subscribe;

import com.google.common.base.Optional;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.WarningLog;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.InAppBrowserFragment;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.bundle.BundleLoadTask;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskHost;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskPromoComponent;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;
import com.raltalor.purple.android.kiosk.purple.tracking.events.action.ActionUrlEvent;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragment;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.task.ResultCallback;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;
import com.raltalor.purple.storytellingengine.android.util.UrlUtils;
import com.raltalor.purple.storytellingengine.android.widget.action.ActionUrlEventAction;
import com.raltalor.purple.storytellingengine.android.widget.action.OpenEventAction;
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenFileAction;
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenWebUrlAction;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromoFragment extends KioskComponentFragment implements ContentManagerListener, ResultCallback<ContentBundle>, ConnectivityListener {

    private static final Logger LOG = LoggerFactory.getLogger(PromoFragment.class);

    /**
     * Registered with the event bus only between onStart and onStop; it forwards each
     * StorytellingAction to handleStorytellingAction.
     */
    private final PromoEventSubscriber eventBusSubscriber = new PromoEventSubscriber(this);

    /**
     * Holds the catalog lookup and download subscriptions. onDestroyView clears it, which disposes
     * them while leaving the container usable for later additions.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * These package-private fields are written by the static setters in
     * PromoFragment_MembersInjector, so they are only usable after injection in bindHost.
     */
    IssueRepository issueRepository;

    KioskConfig promoViewModel;

    ContentManager issueContentManager;

    ConnectivityMonitor connectivityMonitor;

    KioskContext issueManager;

    StorytellingFragmentFactory storytellingPresenterFactory;

    ContentStore contentStore;

    ActionUrlManager actionUrlManager;

    /**
     * File cache provider that resolveUri resolves scheme-less links against.
     */
    FileCacheProvider storytellingContext;

    /**
     * Set by the catalog lookup and stays null when the catalog has no promo.
     * onContentPackageStateChanged depends on it being set, which holds because the listener is
     * only added after downloadPromo's null check.
     */
    private PromoContent promoItem;

    /**
     * Most recently loaded bundle. It is saved under STATE_PAGES so a recreated fragment can show
     * it again without loading it.
     */
    protected ContentBundle contentBundle;

    protected BundleLoadTask bundleLoadTask;

    private String contentId;

    private int contentVersion;

    private KioskPromoComponent storytellingComponent;

    /**
     * The promo's issue path is used as the content id. bindHost reads both arguments back and
     * builds the scoped PromoModule from them.
     */
    public static PromoFragment newInstance(final PromoContent promoContent) {
        PromoFragment promoFragment = new PromoFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PROMO_CONTENT_ID", promoContent.getIssuePath());
        args.putInt("ARG_PROMO_CONTENT_VERSION", promoContent.getVersion());
        promoFragment.setArguments(args);

        return promoFragment;
    }

    /**
     * Reports a handled action as an ActionUrlEvent; nothing is reported when the kiosk context
     * has no analytics listener.
     */
    private void trackAction(final String description) {
        KioskAnalytics analytics = this.issueManager.getKioskEventListener();
        if (analytics != null) {
            analytics.onActionEvent(new ActionUrlEvent(description));
        }
    }

    private void downloadPromo() {
        // Without a promo there is nothing to download, and no listener is registered.
        if (this.promoItem == null) {
            return;
        }
        // Registers before the download starts so no state change is missed. The empty completion
        // handler relies on DOWNLOAD_COMPLETE reaching onContentPackageStateChanged, which then
        // shows the content.
        this.issueContentManager.addContentListener(this);
        this.disposables.add(this.issueContentManager.downloadIssueContent(this.promoItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, throwable -> {
                    LOG.warn("Cannot download promo: {}", throwable.getMessage(), throwable);
                    // Besides logging, the error goes into the shared warning log, and the parent
                    // is told the promo failed.
                    WarningLog.INSTANCE.addWarning(String.format(Locale.ENGLISH, "Cannot download promo: %s", throwable.getMessage()));
                    notifyFailure();
                }));
    }

    private void showPromoContent() {
        LOG.debug("showPromoContent");
        // Needs promoItem to be set. The file cache is keyed by the promo's issue path and
        // version, and the task later calls onSuccess or onError on this fragment.
        final KioskFileCache fileCache = new KioskFileCache(this.issueContentManager, this.promoItem.getIssuePath(), this.promoItem.getVersion());
        this.bundleLoadTask = new BundleLoadTask(fileCache, this);
        this.bundleLoadTask.execute();
    }

    private void notifyFailure() {
        // Only a parent that implements PromoCallbacks is told; with any other parent, a failure
        // goes unreported. notifyReady follows the same rule.
        Fragment parent = getParentFragment();
        if (parent instanceof PromoCallbacks) {
            ((PromoCallbacks) parent).onPromoFailed();
        }
    }

    private void notifyReady() {
        Fragment parent = getParentFragment();
        if (parent instanceof PromoCallbacks) {
            ((PromoCallbacks) parent).onPromoReady();
        }
    }

    @Override
    protected void bindHost(FragmentComponent component) {
        // Arguments must have been set by newInstance, otherwise reading them throws.
        Bundle args = getArguments();
        this.contentId = args.getString("ARG_PROMO_CONTENT_ID");
        this.contentVersion = args.getInt("ARG_PROMO_CONTENT_VERSION");
        KioskPromoComponent.Builder builder = component.getPromoComponentBuilder();
        PromoModule module = new PromoModule(this.contentId, this.contentVersion);
        builder.setModule(module);
        this.storytellingComponent = builder.build();
        // Fills the injected fields. Lifecycle code that uses them runs after this.
        this.storytellingComponent.inject(this);
    }

    public KioskPromoComponent getStorytellingComponent() {
        return this.storytellingComponent;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a saved bundle, the catalog is still queried, because promoItem is needed by later
        // callbacks and onDestroy. The saved bundle is then shown directly instead of being
        // reloaded; a missing promo counts as a failure.
        if (savedInstanceState != null && savedInstanceState.containsKey("STATE_PAGES")) {
            // Reuse the saved bundle instead of checking the download state again
            this.disposables.add(issueRepository.getKioskSingle()
                    .map(catalog -> Optional.fromNullable(catalog.getPromoContent()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.isPresent()) {
                            promoItem = result.get();
                            showContent(savedInstanceState.getParcelable("STATE_PAGES"));
                        } else {
                            notifyFailure();
                        }
                    }, throwable -> {
                        LOG.warn("Cannot look up promo: {}", throwable.getMessage(), throwable);
                        notifyFailure();
                    })
            );
        } else {
            // On a fresh start, the catalog lookup and the download-state read run on the io
            // thread, and promoItem is assigned there. If the catalog has no promo, the filter
            // leaves the result empty, so nothing is shown and no failure is reported.
            this.disposables.add(issueRepository.getKioskSingle()
                    .map(catalog -> Optional.fromNullable(catalog.getPromoContent()))
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .doOnSuccess(promoItem -> {
                        this.promoItem = promoItem;
                    })
                    .map(promoItem -> this.issueContentManager.getIssueState(promoItem))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(state -> {
                        // Example: an OUTDATED promo while offline only registers for network
                        // changes, and onNetworkChanged starts the download later. Any state not
                        // listed here is ignored.
                        switch (state) {
                            case DOWNLOAD_FAILED:
                            case DOWNLOAD_CANCELLED:
                            case UNAVAILABLE:
                            case OUTDATED:
                                if (this.connectivityMonitor.isConnected()) {
                                    downloadPromo();
                                } else {
                                    this.connectivityMonitor.addListener(this);
                                }
                                break;
                            case CURRENT:
                                showPromoContent();
                                break;
                            default:
                                break;
                        }
                    }, throwable -> {
                        LOG.warn("Cannot look up promo: {}", throwable.getMessage(), throwable);
                        notifyFailure();
                    })
            );
        }
    }

    @Override
    public void onContentPackageStateChanged(final ContentPackage contentPackage, final ContentPackageState oldState, final ContentPackageState newState, final Object extra) {
        // The content manager reports every package, so events are matched against the promo's
        // issue path. Only failure and completion lead to any action.
        if (contentPackage.getId().equals(this.promoItem.getIssuePath())) {
            switch (newState) {
                case DOWNLOAD_FAILED:
                    notifyFailure();
                    break;
                case DOWNLOAD_COMPLETE:
                    showPromoContent();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_kiosk_promo, container, false);
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");

        // Fields are null if injection never ran, hence the checks. Cancelling the download and
        // removing both listeners stops further callbacks to this fragment after destruction.
        if (this.issueContentManager != null) {
            this.issueContentManager.cancelIssueDownload(promoItem);
            this.issueContentManager.removeContentListener(this);
        }
        if (this.connectivityMonitor != null) {
            this.connectivityMonitor.removeListener(this);
        }

        if (bundleLoadTask != null) {
            // A pending bundle load is cancelled so it does not deliver a result afterwards.
            bundleLoadTask.cancelTask();
            bundleLoadTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // A lookup that finishes after the view is gone is dropped.
        this.disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a loaded bundle is saved; without one, recreation goes through the download-state
        // check again.
        if (this.contentBundle != null) {
            outState.putParcelable("STATE_PAGES", this.contentBundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Storytelling actions are handled only while the fragment is started.
        this.eventBus.register(this.eventBusSubscriber);
    }

    @Override
    public void onStop() {
        this.eventBus.unregister(this.eventBusSubscriber);

        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until the promo content is available
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(ContentBundle result) {
        // Called with the bundle that showPromoContent's load task produced.
        showContent(result);
    }

    private void showContent(final ContentBundle result) {
        // The bundle is kept even when the fragment is not started, so it is still saved, but
        // nothing is displayed then.
        this.contentBundle = result;

        if (isStarted()) {
            View view = getView();
            if (view != null) {
                final List<Content> contents = this.contentBundle.getIndex().getContents();
                // An empty index leaves the view invisible and the parent is not notified. Only
                // the first Content becomes the storytelling child, using the kiosk promo
                // background colour.
                if (!contents.isEmpty()) {
                    view.setVisibility(View.VISIBLE);
                    Content content = contents.get(0);

                    StorytellingFragment.Arguments args = new StorytellingFragment.Arguments();
                    args.setContent(content);
                    args.setBackgroundColor2(ContextCompat.getColor(getContext(), ColorResources.kiosk_promo_background_color));

                    StorytellingFragment storytellingFragment = this.storytellingPresenterFactory.createStorytellingFragment(args);
                    DialogHelper.addFragment(getChildFragmentManager(), ViewIds.container_promo_storytelling, storytellingFragment, false);
                    // The parent hears about readiness only after the child fragment has been
                    // added.
                    notifyReady();
                }
            }
        }
    }

    @Override
    public void onError(final Exception exception) {
        LOG.warn("Failed to load promo: {}", exception.getMessage());

        View view = getView();
        if (view != null) {
            // A failed load hides the view with GONE rather than INVISIBLE. The parent gets no
            // failure callback here.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkChanged(final NetworkType networkType) {
        LOG.debug("onConnected");
        // Called for any network change. The listener is removed before downloading so one
        // reconnection starts only one download.
        if (this.connectivityMonitor.isConnected()) {
            this.connectivityMonitor.removeListener(this);
            downloadPromo();
        }
    }

    /**
     * Download progress, connection loss and post-processing progress have no effect on the promo.
     */
    @Override
    public void onDownloadProgress(final ContentPackage contentPackage, final int progress, final long bytesLoaded, final long bytesTotal) {
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onPostProcessingProgress(final ContentPackage contentPackage, final int progress, final long bytesProcessed, final long bytesTotal) {
    }

    @Override
    public ActionBarConfig getConfig() {
        // This fragment supplies no action bar configuration.
        return null;
    }

    @Override
    protected void saveState(Bundle instanceState) {
    }

    @Override
    protected void releaseViews() {
    }

    /**
     * Handles the action according to its runtime type; any other type, and any target not handled
     * in the switches, is ignored.
     */
    protected void handleStorytellingAction(final StorytellingAction action) {
        if (action instanceof OpenEventAction) {
            // Uses the kiosk context's action URL manager, not the injected one that
            // ActionUrlEventAction uses. Nothing happens when that manager is null.
            ActionUrlManager actionUrlManager = this.issueManager.getActionUrlManager();
            if (actionUrlManager != null) {
                Uri actionUri = Uri.parse(((OpenEventAction) action).getUrl());
                // A relative link with no scheme is resolved against the promo's file cache; a
                // link with a scheme, such as an https address, passes through unchanged.
                final String uri = resolveUri(actionUri);
                if (actionUrlManager.handleActionUrl(uri)) {
                    trackAction(uri);
                } else {
                    LOG.warn("Unhandled action uri: {}", action);
                }
            }
        } else if (action instanceof STOpenWebUrlAction) {
            STOpenWebUrlAction webUrlAction = (STOpenWebUrlAction) action;
            String url = webUrlAction.getUrl();
            switch (webUrlAction.getTarget()) {
                case INTERNAL:
                    boolean embedded = webUrlAction.getMode() == STOpenWebUrlAction.Mode.EMBEDDED;
                    boolean showNavigation = webUrlAction.isShowNavigation();
                    // Showing navigation forces the hero bar on: navigation true with hero bar
                    // false gives a hero bar. The file branch below does not do this.
                    boolean showHeroBar = showNavigation || webUrlAction.isShowHeroBar();
                    boolean showTopUI = webUrlAction.isShowTopUI();
                    boolean showToolbar = webUrlAction.isShowToolbar();
                    // Embedded mode opens an in-app browser fragment through a KioskHost activity.
                    // Otherwise an AppActivityView activity shows the page with the chosen bars.
                    if (embedded) {
                        final InAppBrowserFragment inAppBrowserFragment = InAppBrowserFragment.newInstance(url, null, showNavigation, showToolbar, showHeroBar, showTopUI, false);
                        openInternalPage(url, inAppBrowserFragment);
                    } else {
                        openWebPage(url, showNavigation, showToolbar, showHeroBar, showTopUI);
                    }
                    break;
                case EXTERNAL:
                    FragmentActivity activity = getActivity();
                    // Opens the link outside the app. Tracking here does not depend on the
                    // activity's type, unlike the internal paths.
                    ActivityResolver.openExternal(activity, url);
                    trackAction(url);
                    break;
            }
        } else if (action instanceof ActionUrlEventAction) {
            ActionUrlEventAction actionUrlEventAction = (ActionUrlEventAction) action;
            // Uses the injected action URL manager; nothing happens when it is null.
            ActionUrlManager actionUrlManager = this.actionUrlManager;
            if (actionUrlManager != null) {
                String url = actionUrlEventAction.getActionUrl();
                if (actionUrlManager.handleActionUrl(url)) {
                    trackAction(url);
                } else {
                    LOG.warn("Action url was not handled: {}", url);
                }
            }
        } else if (action instanceof STOpenFileAction) {
            STOpenFileAction fileAction = (STOpenFileAction) action;
            final Uri uri = Uri.parse(fileAction.getUrl());
            // The file URL is resolved first, so relative paths point into the promo's cache.
            final String uriString = resolveUri(uri);
            switch (fileAction.getTarget()) {
                case INTERNAL:
                    boolean embedded = fileAction.getMode() == STOpenFileAction.Mode.EMBEDDED;
                    boolean showNavigation = fileAction.isShowNavigation();
                    // Unlike the web branch, the hero bar flag is used exactly as given.
                    boolean showHeroBar = fileAction.isShowHeroBar();
                    boolean showTopUI = fileAction.isShowTopUI();
                    boolean showToolbar = fileAction.isShowToolbar();
                    if (embedded) {
                        final InAppBrowserFragment inAppBrowserFragment = InAppBrowserFragment.newInstance(uriString, null, showNavigation, showToolbar, showHeroBar, showTopUI, false);
                        openInternalPage(uriString, inAppBrowserFragment);
                    } else {
                        openWebPage(uriString, showNavigation, showToolbar, showHeroBar, showTopUI);
                    }
                    break;
                case EXTERNAL:
                    // A missing activity or a malformed file URI from URI.create or File is
                    // logged.
                    try {
                        Uri uriToOpen = Uri.parse(uriString);
                        // Local files are shared through the content provider so other apps can read them
                        if (UrlUtils.isFileUrl(uriString)) {
                            Context context = getContext();
                            File file = new File(URI.create(uriString));
                            // If the file is missing, is not a regular file, or there is no
                            // context, the plain file URI is opened instead.
                            if (file.exists() && file.isFile() && context != null) {
                                // The authority is the package name followed by .contentprovider;
                                // getUriForFile throws IllegalArgumentException, caught below,
                                // when no matching provider covers the file.
                                String authority = String.format("%s.contentprovider", context.getPackageName());
                                uriToOpen = FileProvider.getUriForFile(context, authority, file);
                            }
                        }
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uriToOpen);
                        // Grants the receiving app read access to the content URI carried by this
                        // intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (ActivityNotFoundException | IllegalArgumentException e) {
                        LOG.warn("Could not open url externally: {}", e.getMessage(), e);
                    }
                    break;
            }
        }
    }

    private void openInternalPage(final String url, final InAppBrowserFragment inAppBrowserFragment) {
        final FragmentActivity activity = getActivity();
        // Only a KioskHost activity can show the fragment, and the action is tracked only in that
        // case.
        if (activity instanceof KioskHost) {
            ((KioskHost) activity).openFragment(inAppBrowserFragment);
            trackAction(url);
        }
    }

    private void openWebPage(final String url, final boolean showNavigation, final boolean showToolbar, final boolean showHeroBar, final boolean showTopUI) {
        final FragmentActivity activity = getActivity();
        // Only an AppActivityView activity can show the page, and the action is tracked only in
        // that case.
        if (activity instanceof AppActivityView) {
            ((AppActivityView) activity).showPageWithFlags(url, false, showNavigation, showToolbar, showHeroBar, showTopUI);
            trackAction(url);
        }
    }

    private String resolveUri(final Uri uri) {
        String scheme = uri.getScheme();
        // A null or empty scheme marks a relative link, which UrlUtils.resolve resolves against
        // the storytelling file cache provider.
        if (TextUtils.isEmpty(scheme)) {
            return UrlUtils.resolve(this.storytellingContext, uri, true);
        }

        return uri.toString();
    }

    /**
     * Implemented by a parent fragment to learn whether the promo appeared. onPromoReady follows
     * the adding of the storytelling child; onPromoFailed follows a lookup or download failure.
     */
    public interface PromoCallbacks {
        void onPromoReady();
        void onPromoFailed();
    }

    // Forwards storytelling actions from the event bus to the fragment
    private static final class PromoEventSubscriber {
        private final PromoFragment fragment;

        PromoEventSubscriber(PromoFragment fragment) {
            this.fragment = fragment;
        }

        @Subscribe
        public void onStorytellingAction(final StorytellingAction action) {
            this.fragment.handleStorytellingAction(action);
        }
    }
}
