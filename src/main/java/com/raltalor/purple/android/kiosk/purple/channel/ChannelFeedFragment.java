package com.raltalor.purple.android.kiosk.purple.channel;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.AppMenuLockable;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.ColorResources;
import com.raltalor.purple.android.app.purple.FeatureFlags;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.tracking.analytics.events.PublicationSelectedEvent;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.ChannelFeedEvent;
import com.raltalor.purple.android.kiosk.purple.tutorial.TutorialConfig;
import com.raltalor.purple.android.kiosk.purple.tutorial.TutorialOverlay;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelFeedFragment extends KioskComponentFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, KioskManager.KioskEventListener, ConnectivityListener, ActionUrlHandler {

    private static final Logger logger = LoggerFactory.getLogger(ChannelFeedFragment.class);

    /**
     * Argument key for a publication to open first; restoreArguments reads it and then removes it,
     * so the jump is applied once and not repeated on later onStart calls.
     */
    private static final String ARG_PUBLICATION_ID = "ARG_PUBLICATION_ID";

    /**
     * Key for the pager index written by saveState, which happens only once the feed has loaded,
     * and read back into currentPage in onActivityCreated.
     */
    private static final String STATE_CURRENT_PUBLICATION = "state_current_publication";

    /**
     * Passed to the app menu in onResume as the entry to mark as selected while this screen is
     * shown.
     */
    private static final String CHANNEL_URI_PATTERN = "purple://kiosk/feed/open";

    /**
     * Otto subscriber kept apart from the fragment; registered in onStart and unregistered in
     * onStop, so article selections are handled only while the fragment is started.
     */
    private final OpenArticleListener openArticleListener = new OpenArticleListener(this);

    /**
     * Holds the channel load subscription; cleared in onDestroyView so a load still running does
     * not reach showChannels after the view is gone.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * These package-private fields are filled by the static setters in ChannelFeedFragmentInjector
     * when bindHost runs the injection.
     */
    ConnectivityMonitor connectivityMonitor;

    IssueRepository kioskSyncManager;

    PersistentDataStore preferences;

    KioskContext kioskNavigator;

    SubscriptionService contentAccessChecker;

    FontLoader fontLoader;

    KioskFragmentFactory articleContentSource;

    ActionUrlManager actionUrlManager;

    ErrorReporter errorReporter;

    private ViewPager pager;

    private CirclePageIndicator pageIndicator;

    private AppCompatImageView prevButton;

    private AppCompatImageView nextButton;

    private SwipeRefreshLayout swipeRefresh;

    private ShowcaseView showcaseView;

    @Nullable
    private TutorialOverlay activeTutorial;

    /**
     * Pending publication to jump to; showChannels turns it into currentPage and sets it back to
     * null.
     */
    private String publicationId;

    /**
     * Set by updateArrowLayout from the config of the current orientation; onPageSelected touches
     * the arrow views only when it is true.
     */
    private boolean hasArrows;

    /**
     * Becomes true in the first showChannels call; saveState and onResume use it to tell a loaded
     * feed from one still waiting.
     */
    private boolean feedLoaded;

    /**
     * Page the pager should show the next time publications are displayed; updated on pause, view
     * release, refresh and restore, and clamped in showChannels.
     */
    private int currentPage;

    private ChannelConfigManager channelLoader;
    private TutorialConfigManager articlesLoader;
    private ChannelPagerAdapter pagerAdapter;

    /**
     * Configs from the last showChannels call, kept so restoreArguments can show the same
     * publications again and updateArrowLayout can pick the orientation config.
     */
    private OrientationChannelConfig channelConfigProvider;
    private TutorialConfig channelConfig;

    /**
     * Transition used when opening an article; FADE unless onCreate reads a valid value from
     * resources.
     */
    private TransitionType transitionType = TransitionType.FADE;

    /**
     * Records whether the spinner was last asked to show by a kiosk-level call; onResume uses it
     * to show the spinner again while the feed has not loaded.
     */
    private boolean refreshRequested;

    /**
     * A null id leaves the argument out, so restoreArguments finds no key and the pager keeps its
     * restored or default page.
     */
    public static ChannelFeedFragment newInstance(String publicationId) {
        ChannelFeedFragment fragment = new ChannelFeedFragment();
        Bundle args = new Bundle();
        if (publicationId != null) {
            args.putString(ARG_PUBLICATION_ID, publicationId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindHost(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    protected void saveState(Bundle outState) {
        // Skipped before the feed loads, so a restore at that point keeps whatever currentPage
        // already holds instead of index 0 of an empty pager.
        if (pager != null && feedLoaded) {
            outState.putInt(STATE_CURRENT_PUBLICATION, pager.getCurrentItem());
        }
    }

    @Override
    protected void releaseViews() {
        if (activeTutorial != null) {
            activeTutorial.dismiss();
            activeTutorial = null;
        }
        if (pager != null) {
            // The page is captured before the pager reference is dropped, so the next showChannels
            // returns to it.
            currentPage = pager.getCurrentItem();
            // Listeners are removed so the detached views no longer call back into this fragment.
            pager.removeOnPageChangeListener(this);
            pager = null;
        }
        pageIndicator = null;
        if (prevButton != null) {
            prevButton.setOnClickListener(null);
            prevButton = null;
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
            nextButton = null;
        }
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(null);
            swipeRefresh = null;
        }
    }

    @Override
    public void onInjectionComplete() {
        restoreArguments();
    }

    /**
     * When pages are already shown, the id is applied at once by calling showChannels again with
     * the stored configs; otherwise it waits for the next load, which calls showChannels itself.
     */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args.containsKey(ARG_PUBLICATION_ID)) {
            publicationId = args.getString(ARG_PUBLICATION_ID);
            args.remove(ARG_PUBLICATION_ID);
            // The publications are copied into a new list before they are handed back to
            // showChannels.
            final List<Publication> presentedPublications = new ArrayList<>(pagerAdapter.getPublications());
            if (!presentedPublications.isEmpty()) {
                showChannels(presentedPublications, channelConfigProvider, channelConfig);
            }
        }
    }

    @Override
    @Nullable
    public ActionBarConfig getConfig() {
        return new ActionBarConfig(true, false, false, "", true, false, true, true);
    }

    @Override
    public boolean handleActionUrl(@NonNull ActionUrl actionUrl) {
        Uri uri = actionUrl.getUri();
        String uriString = uri.toString();
        Matcher matcher = UrlPatterns.publicationOpenPattern.matcher(uriString);
        if (!matcher.matches()) {
            return false;
        }
        String publicationId = matcher.group(1);
        int idx = IssueUtils.indexOfPublication(pagerAdapter.getPublications(), publicationId);
        if (idx != -1) {
            pager.setCurrentItem(idx);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the index stored by saveState; showChannels later clamps it to the publications
        // actually present.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(STATE_CURRENT_PUBLICATION)) {
            currentPage = savedInstanceState.getInt(STATE_CURRENT_PUBLICATION);
        }
    }

    @Override
    public void onClick(final View v) {
        // This local shadows the field and leaves it unchanged; for example, with 3 pages and page
        // 2 showing, the next button does nothing, and on page 0 the previous button does nothing.
        int currentPage = pager.getCurrentItem();
        if (v.equals(nextButton)) {
            if (currentPage < (pagerAdapter.getCount() - 1)) {
                pager.setCurrentItem(currentPage + 1);
            }
        } else if (v.equals(prevButton)) {
            if (currentPage > 0) {
                pager.setCurrentItem(currentPage - 1);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and both loaders use injected fontLoader, errorReporter and
        // articleContentSource, so injection must already have happened; each loader restores its
        // state from the same bundle it writes in onSaveInstanceState.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), articleContentSource);
        channelLoader = new ChannelConfigManager(getContext(), fontLoader, errorReporter);
        channelLoader.onRestoreInstanceState(savedInstanceState);
        articlesLoader = new TutorialConfigManager(getContext(), fontLoader, errorReporter);
        articlesLoader.restoreState(savedInstanceState);
        String channelTransition = getResources().getString(PurpleResourceIds.channel_article_transition);
        // An unknown resource value throws here; it is logged and the FADE default is kept.
        try {
            transitionType = TransitionType.fromValue(channelTransition);
        } catch (IllegalArgumentException e) {
            logger.warn("Invalid value for channel article transition: {}", channelTransition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_kiosk_channel_feed, container, false);
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending subscriptions but keeps the container usable for a later
        // view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onLoadStarted() {
        // nothing to do
    }

    @Override
    public void onError(KioskManager.ErrorType errorType, Exception exception, Catalog cachedCatalog) {
        // Stops the spinner after a failed load; the pages already shown stay in place.
        setRefreshing(false, false);
    }

    @Override
    public void onKioskUpdated(final Catalog kiosk) {
        loadKiosk(kiosk);
    }

    @Override
    public void onDownloadComplete() {
        // Keeps the spinner on after the download while loading continues; passing false for
        // fromPage also records refreshRequested.
        setRefreshing(true, false);
    }

    @Override
    public void onLoadFinished() {
        // Ends the refresh; setRefreshing also re-enables pull-to-refresh depending on
        // connectivity.
        setRefreshing(false, false);
    }

    @Override
    public void onReset() {
        setRefreshing(true, false);
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        // Any network change turns pull-to-refresh back on.
        swipeRefresh.setEnabled(true);
    }

    @Override
    public void onConnectionLost() {
        // Without a connection the spinner is stopped and pull-to-refresh is disabled until
        // onNetworkChanged.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Pull-to-refresh is allowed only while the pager is not being dragged or settling and the
        // device is connected.
        swipeRefresh.setEnabled((state == ViewPager.SCROLL_STATE_IDLE) && connectivityMonitor.isConnected());
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // not needed
    }

    @Override
    public void onPageSelected(final int position) {
        List<Publication> publications = pagerAdapter.getPublications();
        if (!publications.isEmpty()) {
            Publication publication = publications.get(position);
            KioskAnalytics analytics = kioskNavigator.getKioskEventListener();
            if (analytics != null) {
                analytics.onActionEvent(new PublicationSelectedEvent(publication));
                analytics.onActionEvent(new ChannelFeedEvent(publication));
            }
            final AppCompatActivity activity = ActivityResolver.resolve(this);
            if (activity instanceof AppActivityView) {
                ((AppActivityView) activity).setToolbarTitle(publication.getDisplayName());
            }
        }
        if (hasArrows) {
            prevButton.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
            // With an empty list, size minus 1 is -1, so next is hidden at position 0 as well.
            nextButton.setVisibility((position < (publications.size() - 1)) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Saves the page for when the feed is shown again and removes the deep link handler that
        // onResume added.
        currentPage = pager.getCurrentItem();
        actionUrlManager.removeActionUrlHandler(this);
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Offline refreshes do nothing; online the page is saved first so the reloaded feed comes
        // back to it.
        if (connectivityMonitor.isConnected()) {
            if (pager != null) {
                currentPage = pager.getCurrentItem();
            }
            // The request is handed to the kiosk, whose events then drive the spinner through
            // setRefreshing.
            refreshRequested = false;
            kioskSyncManager.updateKiosk();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        actionUrlManager.addActionUrlHandler(this);

        // If a refresh was asked for before the feed loaded and the spinner is not showing, for
        // example after the view was recreated, it is shown again.
        if (!feedLoaded && refreshRequested && !swipeRefresh.isRefreshing()) {
            // show a requested refresh that is not running yet
            setRefreshing(true, false);
        } else if (feedLoaded) {
            // For a loaded feed the spinner is cleared and the arrows, indicator, title and
            // analytics are reapplied for the current orientation and page.
            setRefreshing(false, false);
            updateArrowLayout();
            onPageSelected(pager.getCurrentItem());
        }
        // Marks this screen's entry in the app menu when a menu is available.
        final AppMenuView appMenu = kioskNavigator.getMenuProvider();
        if (appMenu != null) {
            appMenu.setSelectedEntry(CHANNEL_URI_PATTERN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each loader saves its own state, which onCreate reads back on recreation.
        if (channelLoader != null) {
            channelLoader.onSaveInstanceState(outState);
        }
        if (articlesLoader != null) {
            articlesLoader.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        // Each registration here is undone in onStop; restoreArguments also runs here so an id
        // still in the arguments is applied once pages exist.
        super.onStart();
        // register article open listener
        eventBus.register(openArticleListener);
        // register kiosk listener
        kioskSyncManager.addListener(this);
        connectivityMonitor.addListener(this);
        restoreArguments();
    }

    @Override
    public void onStop() {
        // remove kiosk listener
        kioskSyncManager.removeListener(this);
        // remove article open listener
        eventBus.unregister(openArticleListener);
        connectivityMonitor.removeListener(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager takes the adapter built in onCreate, so pages from an earlier view are shown
        // again at once.
        pager = (ViewPager) ViewUtils.findView(view, ViewIds.pager_channels);
        pager.setPageMargin(0);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);
        pageIndicator = (CirclePageIndicator) ViewUtils.findView(view, ViewIds.channel_page_indicator);
        pageIndicator.setSnap(true);
        pageIndicator.setViewPager(pager);
        prevButton = (AppCompatImageView) ViewUtils.findView(view, ViewIds.channel_prev_button);
        prevButton.setOnClickListener(this);
        nextButton = (AppCompatImageView) ViewUtils.findView(view, ViewIds.channel_next_button);
        nextButton.setOnClickListener(this);

        final Context context = getContext();
        ColorUtils.tintDrawable(context, prevButton.getDrawable(), ColorResources.kiosk_channel_feed_page_arrow_color);
        ColorUtils.tintDrawable(context, nextButton.getDrawable(), ColorResources.kiosk_channel_feed_page_arrow_color);

        swipeRefresh = (SwipeRefreshLayout) ViewUtils.findView(view, ViewIds.swipeRefreshLayout);
        final float density = getResources().getDisplayMetrics().density;
        // The pull distance is 200 dp in pixels; for example, a density of 2.0 gives 400 pixels.
        swipeRefresh.setDistanceToTriggerSync((int) (200.0F * density));
        swipeRefresh.setColorSchemeResources(ColorResources.kiosk_progress_color);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onFirstActivityCreated(@Nullable final Bundle savedInstanceState) {
        // The spinner is turned on through post, so it runs from the view's message queue after
        // the current work, and stays on until kiosk events stop it.
        super.onFirstActivityCreated(savedInstanceState);
        // show the refresh indicator while the kiosk loads
        final SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
        swipeRefresh.post(() -> swipeRefresh.setRefreshing(true));
    }

    private void loadKiosk(Catalog kiosk) {
        // A null catalog is only logged; the pages already shown stay.
        if (kiosk != null) {
            loadChannels(kiosk.getPublications());
        } else {
            logger.warn("loadPublications: kiosk is null");
        }
    }

    private void loadChannels(List<Publication> publications) {
        // zip waits for one value from each source, and firstOrError takes the first combined
        // value or fails if none comes; the work runs on the io scheduler and showChannels runs on
        // the main thread.
        io.reactivex.Observable<OrientationChannelConfig> channels = channelLoader.getChannelConfig();
        io.reactivex.Observable<com.google.common.base.Optional<TutorialConfig>> articles = articlesLoader.load();
        io.reactivex.Observable<List<Publication>> channelPublications = IssueUtils.filterByChannel(publications, true, contentAccessChecker);
        final io.reactivex.Observable<ChannelConfiguration> result = io.reactivex.Observable.zip(channelPublications, channels, articles, ChannelConfiguration::new);
        // A missing tutorial config becomes null through orNull, which turns the tutorial off in
        // showTutorialIfNeeded; a failed load is only logged, leaving the spinner to kiosk events.
        disposables.add(result.firstOrError().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ChannelConfiguration>) config -> showChannels(config.getPublications(), config.getChannelConfig(), config.getTutorialConfig().orNull()),
                        throwable -> logger.warn("Failed to load channels: {}", throwable)));
    }

    protected void onOpenChannelArticle2(@NonNull final IssueSelectedEvent event) {
        // While the tutorial overlay is visible, article selections are ignored.
        if ((showcaseView != null) && (showcaseView.getVisibility() == View.VISIBLE)) {
            // tutorial is visible, nothing to do here
            return;
        }
        Issue issue = event.getIssue();
        // Free issues and issues the access checker reports as purchased open directly; any other
        // paid issue opens the purchase screen instead.
        if (!issue.isPaid() || contentAccessChecker.isIssuePurchased(issue)) {
            openArticle(issue);
        } else {
            kioskNavigator.openFragment(articleContentSource.createPurchaseFragment());
        }
    }

    void showChannels(final List<Publication> publications, OrientationChannelConfig config, TutorialConfig tutorialConfig) {
        // The configs are stored for later use by restoreArguments and updateArrowLayout.
        this.channelConfigProvider = config;
        this.channelConfig = tutorialConfig;
        setRefreshing(false, false);
        feedLoaded = true;
        if (publicationId != null) {
            // indexOfPublication returns -1 when the id is missing, as the check in
            // handleActionUrl shows, and the clamp below turns that into page 0.
            currentPage = IssueUtils.indexOfPublication(publications, publicationId);
            publicationId = null;
        }
        // Clamps to the valid range; for example, with 5 publications a currentPage of 7 gives 4
        // and -1 gives 0, and an empty list gives max(0, -1), which is 0.
        final int page = Math.max(0, Math.min(publications.size() - 1, currentPage));
        pagerAdapter.updatePublications(publications, config);
        // The arrow layout is updated before onPageSelected so hasArrows matches the new config
        // when the arrows are shown or hidden.
        updateArrowLayout();
        pager.setCurrentItem(page);
        // ViewPager does not report a selection when the index is unchanged, so this call makes
        // sure the title, analytics and arrows are updated.
        onPageSelected(page);
        if (!publications.isEmpty()) {
            showTutorialIfNeeded();
        }
    }

    private void showTutorialIfNeeded() {
        // Once an overlay has been shown, showcaseView stays set, so this fragment instance never
        // shows the tutorial a second time.
        if (showcaseView != null) {
            return;
        }
        // The tutorial needs the feature flag, a tutorial config and a stored preference showing
        // it has not been finished.
        boolean tutorialsAreEnabled = getResources().getBoolean(FeatureFlags.kiosk_help_overlays_enabled) && channelConfig != null;
        boolean hasFinishedTutorial = preferences.getBoolean(PurpleResourceIds.pref_kiosk_channel_feed_tutorial_finished, false);
        if (tutorialsAreEnabled && !hasFinishedTutorial) {
            FragmentActivity activity = getActivity();
            if (activity instanceof AppMenuLockable) {
                ((AppMenuLockable) activity).isAppMenuLocked();
            }
            // When the overlay finishes, the preference is saved so later screens skip it, and
            // activeTutorial is cleared so releaseViews has nothing to dismiss.
            activeTutorial = new TutorialOverlay(activity, channelConfig, () -> {
                preferences.putBoolean(PurpleResourceIds.pref_kiosk_channel_feed_tutorial_finished, true);
                activeTutorial = null;
            });
            showcaseView = activeTutorial.show();
        }
    }

    private void openArticle(Issue issue) {
        // The issue's info bundle is added to the page arguments before the page opens with the
        // configured transition.
        final Bundle args = IssueUtils.createChannelIssueBundle(issue, null, true);
        args.putBundle("EXTRA_CONTENT_METADATA", IssueUtils.createIssueInfoBundle((IssueBase) issue));
        kioskNavigator.openPage(issue.getIssuePath(), issue.getVersion(), issue.getDisplayName2(), args, transitionType);
        // Passing true for fromPage only updates the spinner; refreshRequested and the enabled
        // state of pull-to-refresh stay as they were.
        setRefreshing(false, true);
    }

    /**
     * The spinner stays on while the kiosk is syncing, whatever is requested; for example,
     * setRefreshing(false, false) during a sync still shows it, and the sync state is read when
     * the posted runnable runs.
     */
    private void setRefreshing(final boolean refreshing, final boolean fromPage) {
        final SwipeRefreshLayout swipeRefresh = this.swipeRefresh;
        swipeRefresh.post(() -> swipeRefresh.setRefreshing(kioskSyncManager.isKioskSyncing() || refreshing));
        // Calls not coming from a page record the request, and turning the spinner off also
        // re-enables pull-to-refresh when connected.
        if (!fromPage) {
            refreshRequested = refreshing;
            if (!refreshing) {
                this.swipeRefresh.setEnabled(connectivityMonitor.isConnected());
            }
        }
    }

    private void updateArrowLayout() {
        // The config is chosen by the current orientation; the indicator is shown only when the
        // config allows it and there is more than one publication.
        int numberOfPublications = pagerAdapter.getCount();
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        ChannelConfig config = isLandscape ? channelConfigProvider.getLandscape() : channelConfigProvider.getPortrait();
        hasArrows = config.pageArrowsEnabled;
        final boolean showIndicator = config.pageIndicatorsEnabled && (numberOfPublications > 1);
        pageIndicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        // adjust indicator alignment
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageIndicator.getLayoutParams();
        // An alignment of center, left or right sets the matching rule, and any other value,
        // including null, centers the indicator.
        if ("center".equals(config.pageIndicatorAlignment)) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if ("left".equals(config.pageIndicatorAlignment)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if ("right".equals(config.pageIndicatorAlignment)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        pageIndicator.requestLayout();
    }

    /**
     * Otto subscriber that hands IssueSelectedEvent to onOpenChannelArticle2 and keeps a reference
     * to the fragment.
     */
    private static final class OpenArticleListener {

        private final ChannelFeedFragment feedFragment;

        private OpenArticleListener(ChannelFeedFragment feedFragment) {
            this.feedFragment = feedFragment;
        }

        @Subscribe
        public void onOpenChannelArticle(IssueSelectedEvent event) {
            feedFragment.onOpenChannelArticle2(event);
        }
    }
}
