/*
 * Shows a grid of kiosk issues filtered by a publication spinner, with a promo banner that slides
 * above the grid and pull-to-refresh. A KioskFragmentViewModel, found under a per-instance UUID
 * stored in the arguments, publishes filters, filtered issues, loading state and promo status,
 * which onViewCreated observes; spinner selections and matching action URLs push filter choices
 * back into it. Scroll events recompute the promo's vertical offset and whether pull-to-refresh is
 * allowed. A purchase-flow result saved in onActivityResult is acted on once in the next onResume.
 * Billing, connectivity and action-URL listeners are added and removed in paired lifecycle
 * callbacks.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlHandlerDefaults;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.ColorResources;
import com.raltalor.purple.android.app.purple.KioskComponent;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.R_dimen;
import com.raltalor.purple.android.app.purple.MenuIds;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskBillingListener;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.action.IntentLauncher;
import com.raltalor.purple.android.kiosk.purple.action.KioskAction;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.analytics.events.issue.IssueAccessTask;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.MyIssuesEvent;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.PublicationAllEvent;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.PublicationEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.promo.PromoFragment;
import com.raltalor.purple.android.kiosk.purple.search.SearchContext;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssueListFragment extends KioskComponentFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener, PromoFragment.PromoCallbacks, ConnectivityListener, IntentLauncher, ActionUrlHandler, KioskComponent {

    private static final Logger LOG = LoggerFactory.getLogger(IssueListFragment.class);

    private static final String ARG_NAVIGATION_ACTION = "ARG_NAVIGATION_ACTION";

    private static final String ARG_PUBLICATION_ID = "ARG_PUBLICATION_ID";

    private static final String ARG_INSTANCE_ID = "ARG_INSTANCE_ID";

    /**
     * This and the other package-private collaborators below are never assigned in this class;
     * they are expected to be filled by the visitor.inject call in bindHost before use.
     */
    KioskContext kioskNavigator;

    ConnectivityMonitor connectivityMonitor;

    SubscriptionService billingRegistry;

    IssueRepository kioskRefresher;

    ContentManager kioskStore;

    KioskAnalytics taskDispatcher;

    KioskFragmentFactory issueFragmentFactory;

    private KioskSpinnerAdapter publicationAdapter;

    private KioskIssueAdapter issuesAdapter;

    private Spinner publicationSpinner;

    private KioskIssuesRecyclerView issuesRecyclerView;

    private SwipeRefreshLayout refreshLayout;

    private View noIssuesContainer;

    private View noIssuesText;

    private View promoContainer;

    PersistentDataStore sessionStore;

    private ObjectAnimator promoAnimator;

    KioskConfig kioskSettings;

    private PromoScrollListener promoScrollListener;

    /**
     * Result data saved by onActivityResult and consumed, then cleared, by the next onResume.
     */
    private Intent pendingIntent;

    /**
     * Read from kioskSettings in onCreate; when both spinner flags are false and there are
     * filters, onPrepareOptionsMenu hides the spinner.
     */
    private boolean useMenuSpinner;

    private boolean useToolbarSpinner;

    private KioskFragmentViewModel viewModel;

    private final BillingFailureListener billingFailureListener = new BillingFailureListener(this);

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Latest list from filteredIssues, kept so getKiosk can build the ID list for the "my issues"
     * search scope.
     */
    private List<Issue> issues;

    /**
     * Filter of the latest filtered result; stays null until the first result, so
     * dispatchContentTasks sends nothing and getKiosk returns null before then.
     */
    private IssueFilter selectedItem;

    /**
     * Computed once in onCreate and shared by the adapter and the GridLayoutManager so their
     * column counts agree.
     */
    private int spanCount;

    ActionUrlManager actionUrlManager;

    @NonNull
    public static IssueListFragment createWithNavigationAction(@Nullable KioskAction navigationAction) {
        IssueListFragment fragment = new IssueListFragment();
        Bundle args = new Bundle();
        if (navigationAction != null) {
            args.putParcelable(ARG_NAVIGATION_ACTION, navigationAction);
        }
        args.putString(ARG_INSTANCE_ID, UUID.randomUUID().toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onInjectionComplete and again from onResume. Each key is removed once used, so a
     * later onResume neither relaunches the action nor resets the filter. The publication key is
     * removed even when its value is empty, while the action key stays if its value is null.
     * viewModel must already be set when a publication ID is present.
     */
    private void handleArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(ARG_NAVIGATION_ACTION)) {
            final KioskAction navigationAction = arguments.getParcelable(ARG_NAVIGATION_ACTION);
            if (navigationAction != null) {
                arguments.remove(ARG_NAVIGATION_ACTION);
                navigationAction.launch(this);
            }
        }
        if (arguments != null && arguments.containsKey(ARG_PUBLICATION_ID)) {
            final String publicationId = arguments.getString(ARG_PUBLICATION_ID);
            if (!TextUtils.isEmpty(publicationId)) {
                viewModel.selectPublicationFilter(publicationId);
            }
            arguments.remove(ARG_PUBLICATION_ID);
        }
    }

    @Override
    protected void bindHost(@NonNull FragmentComponent visitor) {
        visitor.inject(this);
    }

    @NonNull
    public static IssueListFragment create() {
        return createWithNavigationAction(null);
    }

    private void removePromo() {
        // The promo is a child fragment, so it is looked up in the child manager; if none is
        // attached, nothing happens.
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final Fragment promoFragment = childFragmentManager.findFragmentById(de.veltelio.carusmusic.resources.ViewIds.container_promo);
        if (promoFragment != null) {
            childFragmentManager.beginTransaction().remove(promoFragment).commit();
        }
    }

    /**
     * Only a true flag dispatches the screen analytics events; becoming hidden does nothing.
     */
    private void loadContentIfVisible(boolean forceReloadData) {
        if (forceReloadData) {
            dispatchContentTasks();
        }
    }

    /**
     * Detaches the adapter and listeners and nulls the fields. Later callbacks such as
     * resetRefreshState and setPromoVisible check these fields for null and skip their work once
     * the views are gone.
     */
    @Override
    protected void releaseViews() {
        if (issuesRecyclerView != null) {
            issuesRecyclerView.setAdapter(null);
            issuesRecyclerView = null;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout = null;
        }
        if (publicationSpinner != null) {
            publicationSpinner.setOnItemSelectedListener(null);
            publicationSpinner = null;
        }
        promoContainer = null;
        promoAnimator = null;
    }

    @Override
    public void onInjectionComplete() {
        handleArguments();
    }

    protected void showPurchaseError() {
        Toast.makeText(getActivity(), PurpleResourceIds.purchase_issue_error_message_android, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void saveState(Bundle outState) {
    }

    @Override
    public boolean handleActionUrl(@NonNull final ActionUrl actionUrl) {
        Uri actionUri = actionUrl.getUri();
        // The whole URI string must match the pattern; group 1 is taken as the publication ID.
        Matcher matcher = UrlPatterns.publicationOpenPattern.matcher(actionUri.toString());
        if (matcher.matches()) {
            String publicationId = matcher.group(1);
            viewModel.selectPublicationFilter(publicationId);
        }
        // False is returned even when the URL matched and the filter changed, so the URL is never
        // reported as consumed here.
        return false;
    }

    @Override
    public boolean handleActionUrl(@NonNull final Uri actionUrl) {
        return ActionUrlHandlerDefaults.handleActionUrl(this, actionUrl);
    }

    /**
     * With animate false (the scroll path), pull-to-refresh is allowed only when the first item is
     * fully visible and the device is connected, but stays enabled while a refresh is running. The
     * promo defaults to being shifted up by its full height. If the first laid-out row is adapter
     * position 0 and has the promo's height, the promo follows that row's top. Example: promo
     * 300px, row top -120 gives -120; row scrolled off gives -300; row top 20 is clamped by
     * Math.min to 0, so the promo never moves below its resting place.
     */
    protected void updateRefreshState(boolean animate) {
        if (!animate) {
            final boolean isRefreshEnabled = issuesRecyclerView.isFirstItemFullyVisible() && connectivityMonitor.isConnected();
            refreshLayout.setEnabled(refreshLayout.isRefreshing() || isRefreshEnabled);
        }
        int translationY = -promoContainer.getHeight();
        if (issuesRecyclerView.getFirstVisibleItemPosition() == 0) {
            final View firstVisibleChild = issuesRecyclerView.getChildAt(0);
            if (firstVisibleChild != null && firstVisibleChild.getHeight() == promoContainer.getHeight()) {
                translationY = firstVisibleChild.getTop();
            }
        }
        animatePromoTo(Math.min(0, translationY), animate);
    }

    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with one of these two result codes is kept; any other result is
        // ignored. The data is not acted on here but in the next onResume.
        final boolean isSubscriptionProcessFinishedResult = requestCode == 10
                && (resultCode == 11
                        || resultCode == 12);
        if (isSubscriptionProcessFinishedResult) {
            pendingIntent = data;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null, which both factory methods ensure; a fragment built with
        // the bare constructor would fail here.
        String viewModelKey = getArguments().getString(ARG_INSTANCE_ID);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(viewModelKey, KioskFragmentViewModel.class);

        setHasOptionsMenu(true);
        useMenuSpinner = kioskSettings.isMyIssuesTabEnabled();
        useToolbarSpinner = kioskSettings.isPublicationTabsEnabled();

        promoScrollListener = new PromoScrollListener(this);

        // Number of grid columns that fit into the screen width
        final Resources resources = getResources();
        final Configuration configuration = resources.getConfiguration();
        final float density = resources.getDisplayMetrics().density;
        final float minWidthDp = resources.getDimension(R_dimen.list_item_kiosk_min_width) / density;
        final float sidePaddingDp = 2 * resources.getDimension(R_dimen.list_item_kiosk_side_padding) / density;
        final int gridWidthDp = (int) (configuration.screenWidthDp - sidePaddingDp);
        // Worked example: density 2, min item width 320px (160dp), side padding 16px (16dp for
        // both sides), screen 400dp gives gridWidthDp 384 and 384 / 160 = 2.4, floored to 2
        // columns. The division is in floating point, and a screen narrower than one item is
        // clamped to 1 column.
        spanCount = (int) Math.max(1, Math.floor(gridWidthDp / minWidthDp));

        publicationAdapter = new KioskSpinnerAdapter(getContext());
        // The adapter gets the same span count so its span-size lookup matches the grid.
        issuesAdapter = new KioskIssueAdapter(this, spanCount, kioskSettings.isTopTeaserEnabled());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.kiosk_publications_menu, menu);
        MenuItem spinnerItem = menu.findItem(de.veltelio.carusmusic.resources.ViewIds.action_spinner_publications);
        // The spinner inflated in onCreateView becomes this menu item's action view, so it appears
        // in the toolbar menu rather than in the fragment layout.
        spinnerItem.setActionView(publicationSpinner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because it is hosted by the options menu, not by the
        // fragment's layout.
        publicationSpinner = (Spinner) inflater.inflate(LayoutResources.spinner_publications, null);
        return inflater.inflate(LayoutResources.fragment_kiosk_publication_issues, container, false);
    }

    @Override
    public void onDestroyView() {
        // The adapter's reference to the promo container is dropped before the view goes away.
        // clear disposes the subscriptions but keeps the composite usable for the next view.
        issuesAdapter.setPromoViewContainer(null);
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final IssueFilter item = publicationAdapter.getItem(position);
        // The selection is only forwarded; the ViewModel's filteredIssues update then refreshes
        // the grid.
        viewModel.selectFilter(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onPause() {
        // Paired with addActionUrlHandler in onResume, so only a resumed fragment receives action
        // URLs.
        actionUrlManager.removeActionUrlHandler(this);
        super.onPause();
    }

    @Override
    public void onPromoReady() {
        setPromoVisible(true);
    }

    @Override
    public void onPromoFailed() {
        setPromoVisible(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The spinner is hidden only when neither spinner mode is enabled and there is at least
        // one filter; otherwise its visibility is left unchanged.
        if (!useMenuSpinner && !useToolbarSpinner && publicationAdapter.getCount() > 0) {
            publicationSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A pull while offline does not start an update.
        if (connectivityMonitor.isConnected()) {
            kioskRefresher.updateKiosk();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        actionUrlManager.addActionUrlHandler(this);

        final FragmentActivity activity = getActivity();
        if (activity instanceof AppActivityView) {
            ((AppActivityView) activity).getToolbar().setVisibility(View.VISIBLE);
        }

        if (pendingIntent != null) {
            // Handle the result stored by onActivityResult
            if ("SHOW_PURCHASE_SCREEN".equals(pendingIntent.getAction())) {

                final String issueContentId = pendingIntent.getStringExtra("EXTRA_ISSUE_CONTENT_ID");
                final String issueId = pendingIntent.getStringExtra("EXTRA_ISSUE_ID");

                List<View> transitionFragmentViews = new ArrayList<>();
                View root = getView();
                if (root != null) {
                    // The thumbnail is found by a tag built from the issue ID. If the root or the
                    // thumbnail is missing, the transaction still runs, just without a shared
                    // element.
                    View thumb = root.findViewWithTag(getString(PurpleResourceIds.transition_name_issue_thumb_with_id, issueId));
                    if (thumb != null) {
                        transitionFragmentViews.add(thumb);
                    }
                }

                final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                final Fragment issueFragment = issueFragmentFactory.createIssueFragment(issueContentId, false);
                // Transition objects are used only on Lollipop and later; older devices get a
                // plain replace.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    issueFragment.setSharedElementEnterTransition(new TransitionSet().addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform()));
                    issueFragment.setEnterTransition(new Fade());
                    issueFragment.setAllowEnterTransitionOverlap(false);
                    issueFragment.setAllowReturnTransitionOverlap(false);
                    for (View transitioningView : transitionFragmentViews) {
                        transaction.addSharedElement(transitioningView, ViewCompat.getTransitionName(transitioningView));
                    }
                    setExitTransition(new Fade());
                    setAllowEnterTransitionOverlap(false);
                    setAllowReturnTransitionOverlap(false);
                }
                transaction.addToBackStack(null);
                // Replaces the parent manager's main container with the issue screen; the
                // back-stack entry lets back return to this list.
                transaction.replace(de.veltelio.carusmusic.resources.ViewIds.container_fragment, issueFragment);
                transaction.commit();
            } else if ("OPEN_FRAGMENT".equals(pendingIntent.getAction())) {
                final Intent intent = pendingIntent;
                final String targetFragmentClassName = intent.getStringExtra("EXTRA_TARGET_FRAGMENT_CLASSNAME");
                final Bundle targetFragmentArgs = intent.getBundleExtra("EXTRA_TARGET_FRAGMENT_ARGS");
                // Any fragment class named in the result is instantiated with the supplied
                // arguments and opened through the kiosk navigator.
                Fragment targetFragment = Fragment.instantiate(getActivity(), targetFragmentClassName, targetFragmentArgs);
                kioskNavigator.openFragment(targetFragment);
            }
            // Cleared whatever the action was, so each result is handled at most once; unknown
            // actions are dropped.
            pendingIntent = null;
        }

        AppMenuView appMenu = kioskNavigator.getMenuProvider();
        if (appMenu != null) {
            // Marks the kiosk entry as selected in the app menu whenever this screen resumes.
            appMenu.setSelectedEntry("purple://kiosk/open");
        }

        // Safe to repeat because handleArguments removes each key after using it.
        handleArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so purchase-failure toasts and connectivity callbacks reach this
        // fragment only while it is started.
        billingRegistry.addBillingListener(billingFailureListener);
        connectivityMonitor.addListener(this);
    }

    @Override
    public void onStop() {
        billingRegistry.removeBillingListener(billingFailureListener);
        connectivityMonitor.removeListener(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        publicationSpinner.setAdapter(publicationAdapter);
        publicationSpinner.setOnItemSelectedListener(this);
        noIssuesContainer = ViewUtils.findView(view, de.veltelio.carusmusic.resources.ViewIds.container_no_issues);
        issuesRecyclerView = (KioskIssuesRecyclerView) ViewUtils.findView(view, de.veltelio.carusmusic.resources.ViewIds.grid_issues);
        // The grid uses the span count from onCreate together with the adapter's span lookup, so
        // rows such as the promo placeholder can span differently from issue cells.
        issuesRecyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(issuesAdapter.getSpanSizeLookup());
        issuesRecyclerView.setLayoutManager(layoutManager);
        issuesRecyclerView.setAdapter(issuesAdapter);
        issuesRecyclerView.addOnScrollListener(promoScrollListener);
        issuesRecyclerView.requestLayout();
        noIssuesText = ViewUtils.findView(view, de.veltelio.carusmusic.resources.ViewIds.txt_no_issues);
        refreshLayout = (SwipeRefreshLayout) ViewUtils.findView(view, de.veltelio.carusmusic.resources.ViewIds.swipeRefreshLayout);
        // 200dp converted to pixels; at density 3 a pull must travel 600px to trigger a refresh.
        refreshLayout.setDistanceToTriggerSync((int) (200.0F * getResources().getDisplayMetrics().density));
        refreshLayout.setColorSchemeResources(ColorResources.kiosk_progress_color);
        refreshLayout.setOnRefreshListener(this);
        promoContainer = ViewUtils.findView(view, de.veltelio.carusmusic.resources.ViewIds.container_promo);
        issuesAdapter.setPromoViewContainer(promoContainer);
        // Animates translationY of the promo container; the end value is replaced on each
        // animatePromoTo call.
        promoAnimator = ObjectAnimator.ofFloat(promoContainer, View.TRANSLATION_Y, 0F);
        // A null interpolator makes the animator interpolate linearly.
        promoAnimator.setInterpolator(null);

        viewModel.getIssueFilterStatus().observe(getViewLifecycleOwner(), issueFilterStatus -> {
            if (issueFilterStatus != null) {
                List<IssueFilter> filterItems = issueFilterStatus.getFilters();
                IssueFilter selectedItem = issueFilterStatus.getSelectedFilter();
                publicationAdapter.setFilterItems(filterItems);
                // The selection index is the selected filter's position in the new list; the
                // adapter is also told the selected item directly.
                final int selectedIndex = filterItems.indexOf(selectedItem);
                publicationSpinner.setSelection(selectedIndex);
                publicationAdapter.setSelectedItem(selectedItem);
            }
        });

        viewModel.filteredIssues().observe(getViewLifecycleOwner(), resultWrapper -> {
            if (resultWrapper != null) {
                List<Issue> issues = resultWrapper.getIssues();
                IssueFilter issueFilter = resultWrapper.getFilter();

                // Only the "my issues" filter switches the adapter into user-kiosk mode.
                boolean myIssues = issueFilter instanceof IssueFilter.MyIssues;
                setIssues(issues, myIssues);
                selectedItem = issueFilter;
                this.issues = issues;

                // Every new result re-sends the screen analytics for the current filter.
                dispatchContentTasks();
            }
        });

        viewModel.kioskLoadingState().observe(getViewLifecycleOwner(), isLoading -> {
            // Null and false are treated the same: both end the loading state.
            if (Boolean.TRUE.equals(isLoading)) {
                showLoading();
            } else {
                resetRefreshState();
            }
        });

        viewModel.promoStatus().observe(getViewLifecycleOwner(), promoStatus -> {
            if (promoStatus != null) {
                boolean hasPromo = promoStatus.getPromoContent() != null;
                // The promo fragment is attached only when there is content and it is marked
                // visible. Its container's visibility is not changed here; onPromoReady and
                // onPromoFailed set it. In every other case the container is hidden and any promo
                // fragment is removed.
                if (hasPromo && promoStatus.getVisible()) {
                    showPromoFragment(promoStatus.getPromoContent());
                } else {
                    setPromoVisible(false);
                    removePromo();
                }
            } else {
                removePromo();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        final boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Repeated calls with the same value do nothing, so analytics are sent only when the
        // fragment becomes visible.
        if (wasVisible != isVisibleToUser) {
            loadContentIfVisible(isVisibleToUser);
        }
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        // Unlike resetRefreshState, this uses only the scroll position and not the connectivity
        // state.
        refreshLayout.setEnabled(issuesRecyclerView.isFirstItemFullyVisible());
    }

    protected void setIssues(List<Issue> issues, boolean isUserKiosk) {
        issuesAdapter.updateIssues(issues, isUserKiosk);
        // Emptiness is checked on the adapter after the update, so the empty-state views follow
        // whatever the adapter kept.
        final int visibility = issuesAdapter.isEmpty() ? View.VISIBLE : View.GONE;
        noIssuesContainer.setVisibility(visibility);
        noIssuesText.setVisibility(visibility);
        resetRefreshState();
    }

    private void showPromoFragment(PromoContent promoContent) {
        Fragment newFragment = PromoFragment.newInstance(promoContent);
        // Replaces any promo already in the container; the child manager ties the promo to this
        // fragment.
        DialogHelper.replaceFragment(getChildFragmentManager(), newFragment, de.veltelio.carusmusic.resources.ViewIds.container_promo, false);
    }

    private void animatePromoTo(float translationY, boolean animate) {
        if (animate) {
            // Starts from the current translation so a retarget mid-animation does not jump; an
            // animation already running is given new values rather than restarted.
            promoAnimator.setFloatValues(promoContainer.getTranslationY(), translationY);
            if (!promoAnimator.isRunning()) {
                promoAnimator.start();
            }
        } else {
            // A running animation is cancelled first so it cannot overwrite the immediate position
            // set next.
            if (promoAnimator.isRunning()) {
                promoAnimator.cancel();
            }
            promoContainer.setTranslationY(translationY);
        }
    }

    private void setPromoVisible(boolean visible) {
        final KioskIssuesRecyclerView recyclerView = issuesRecyclerView;
        // Returns early after releaseViews, when promo callbacks may still arrive.
        if (promoContainer == null || recyclerView == null) {
            return;
        }
        // The adapter receives the promo height as the space to reserve; 0 removes that space.
        final int promoHeight = visible ? promoContainer.getHeight() : 0;
        issuesAdapter.setHasPromo(promoHeight);
        // INVISIBLE rather than GONE keeps the container in layout.
        promoContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        updateRefreshState(true);
        // Near the top (first visible position 0 or 1), after 250 ms the list scrolls back by the
        // promo height. For a 300px promo that is smoothScrollBy(0, -300), which reveals the newly
        // reserved space.
        if (visible && recyclerView.getFirstVisibleItemPosition() <= 1) {
            recyclerView.postDelayed(() -> recyclerView.smoothScrollBy(0, -promoHeight), 250);
        }
    }

    /**
     * Null-safe so it can run after the views are released. Pull-to-refresh is re-enabled only at
     * the top of the list and when online, and the spinner disabled by showLoading is re-enabled.
     */
    private void resetRefreshState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            if (issuesRecyclerView != null) {
                refreshLayout.setEnabled(issuesRecyclerView.isFirstItemFullyVisible() && connectivityMonitor.isConnected());
            }
        }
        if (publicationSpinner != null) {
            publicationSpinner.setEnabled(true);
        }
    }

    private void showLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            // Enabled even away from the top so the progress indicator can show. The spinner is
            // disabled so the filter cannot change mid-load.
            refreshLayout.setEnabled(true);
        }
        if (publicationSpinner != null) {
            publicationSpinner.setEnabled(false);
        }
    }

    private void dispatchContentTasks() {
        // Sends one event for "all" and for "my issues", two events for a single publication, and
        // none while no filter is set.
        if (selectedItem instanceof IssueFilter.AllIssues) {
            taskDispatcher.onActionEvent(new PublicationAllEvent());
        } else if (selectedItem instanceof IssueFilter.MyIssues) {
            taskDispatcher.onActionEvent(new MyIssuesEvent());
        } else if (selectedItem instanceof IssueFilter.PublicationIssues) {
            final Publication publication = ((IssueFilter.PublicationIssues) selectedItem).getPublication();
            taskDispatcher.onActionEvent(new PublicationEvent(publication));
            taskDispatcher.onActionEvent(new IssueAccessTask(publication));
        }
    }

    /**
     * Static nested class holding an explicit fragment reference. Every scroll recomputes the
     * promo offset and refresh availability without animation.
     */
    private static class PromoScrollListener extends RecyclerView.OnScrollListener {

        private final IssueListFragment fragment;

        public PromoScrollListener(IssueListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            fragment.updateRefreshState(false);
        }
    }

    /**
     * Every purchase failure shows the same toast; the SKU and reason are not used.
     */
    private static class BillingFailureListener extends KioskBillingListener {

        private final IssueListFragment fragment;

        BillingFailureListener(IssueListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPurchaseFailure(String sku, BillingServiceStrategy.BillingListener.FailureReason failureReason) {
            fragment.showPurchaseError();
        }
    }

    @NonNull
    public static IssueListFragment newInstance(@Nullable String publicationId) {
        IssueListFragment fragment = new IssueListFragment();
        Bundle args = new Bundle();
        // The ID is stored even when null; handleArguments ignores a null or empty ID but still
        // removes the key.
        args.putString(ARG_PUBLICATION_ID, publicationId);
        String instanceId = UUID.randomUUID().toString();
        args.putString(ARG_INSTANCE_ID, instanceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SearchContext getKiosk() {
        // "My issues" scopes search to the IDs of the issues currently shown, or an empty list
        // before any arrive. A publication filter scopes it to that publication's ID. "All" or no
        // filter returns null.
        if (selectedItem instanceof IssueFilter.MyIssues) {
            List<String> issueIds = Collections.emptyList();
            if (issues != null) {
                // fromIterable over an in-memory list completes synchronously, so blockingGet
                // returns at once.
                issueIds = Observable.fromIterable(issues)
                        .map(Issue::getIssueId)
                        .toList().blockingGet();
            }
            return new SearchContext(null, issueIds);
        } else if (selectedItem instanceof IssueFilter.PublicationIssues) {
            String publicationId = ((IssueFilter.PublicationIssues) selectedItem).getPublicationId();
            return new SearchContext(publicationId, null);
        }
        return null;
    }

    @Override
    public ActionBarConfig getConfig() {
        return new ActionBarConfig(
                true,
                false,
                false,
                null,
                true,
                true,
                true,
                true);
    }

    @Override
    public void onConnectionLost() {
        // Stops the indicator and blocks pulls; scrolling, a network change or resetRefreshState
        // can enable pulls again.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);
    }
}
