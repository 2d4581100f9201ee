/*
 * Hosts a ViewPager with one table-of-contents fragment per issue and shows overlay fragments
 * above it on the child back stack. The presenter pushes issues through setIssues into
 * IssuesPagerAdapter. The adapter records which child fragment is the primary page, so that
 * analytics, visibility and menu updates can act on it. Changes to the child back stack drive menu
 * selection, the action bar config and whether the page fragment counts as visible. In KIOSK mode
 * the fragment listens to ContentManager between onStart and onStop and finishes the activity when
 * a shown issue becomes unavailable.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.ColorResources;
import com.raltalor.purple.android.app.purple.FeatureFlags;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.LoadingView;
import de.veltelio.carusmusic.resources.StringResources;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.adapter.BaseFragmentStatePagerAdapter;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.IssueStateListener;
import com.raltalor.purple.android.kiosk.purple.AppType;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.presenter.storytelling.pagination.PageIndex;
import com.raltalor.purple.android.ui.AppBootstrap;
import com.raltalor.purple.android.ui.PresenterActivity;

import javax.inject.Provider;

import de.psdev.asyncotto.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiIssueFragment extends BasePresenterFragment<MultiIssueView, MultiIssuePresenter> implements
        MultiIssueView, FragmentManager.OnBackStackChangedListener, ViewPager.OnPageChangeListener,
        LoadingView, IssueStateListener {

    private static final Logger logger = LoggerFactory.getLogger(MultiIssueFragment.class);

    /**
     * Asked for a presenter on every getBinding call; filled by component injection in attachHost.
     */
    Provider<MultiIssuePresenter> presenterProvider;

    StorytellingFragmentFactory fragmentFactory;

    AppMenuView menuNavigator;

    /**
     * Selects KIOSK or CHANNEL behaviour for menu selection, action bar, background and
     * issue-state watching; any other value matches no switch case, and getConfig returns null for
     * it.
     */
    PresenterMode mode;

    EventBus eventBus;

    ContentManager issueStateMonitor;

    /**
     * Null before onViewReady and again after releasePresenter.
     */
    @Nullable
    private ViewPager pager;

    @Nullable
    private ProgressBar loadingBar;

    /**
     * Created in onCreate and kept for the whole fragment lifetime, so it outlives the pager views
     * that are attached to it.
     */
    private IssuesPagerAdapter pagerAdapter;

    private MultiIssueContentPresenterComponent component;

    /**
     * Keeps its own copy of the issue list and creates a table-of-contents fragment for each
     * position on demand.
     */
    private static class IssuesPagerAdapter extends BaseFragmentStatePagerAdapter {

        private final StorytellingFragmentFactory fragmentFactory;

        private final List<IssueBase> issues;

        @Nullable
        private Fragment currentFragment;

        IssuesPagerAdapter(FragmentManager fragmentManager, StorytellingFragmentFactory fragmentFactory) {
            super(fragmentManager);
            this.fragmentFactory = fragmentFactory;
            this.issues = new ArrayList<>();
        }

        /**
         * Copies the contents instead of keeping the caller's list, so later changes to the
         * argument do not reach the adapter; notifyDataSetChanged then lets the pager rebuild its
         * pages.
         */
        public void setIssues(List<IssueBase> issues) {
            this.issues.clear();
            this.issues.addAll(issues);
            notifyDataSetChanged();
        }

        /**
         * Read-only view over the live list, so it reflects later setIssues calls.
         */
        public List<IssueBase> getIssues() {
            return Collections.unmodifiableList(issues);
        }

        @Override
        public int getCount() {
            return issues.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager supplies the position and keeps it below getCount.
            final IssueBase issue = issues.get(position);
            return fragmentFactory.createTocFragment(issue);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the pager's primary page; any object that is not a Fragment clears it.
            if (object instanceof Fragment) {
                currentFragment = (Fragment) object;
            } else {
                currentFragment = null;
            }
        }

        @Nullable
        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }

    /**
     * Highlights this presenter's menu entry, but only when the overlay container holds no
     * fragment or the child back stack is empty.
     */
    private void updateOverlayFragment() {
        final AppMenuView menu = menuNavigator;
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final Fragment overlayFragment = childFragmentManager.findFragmentById(ViewIds.container_overlay_fragment);
        // When menuNavigator was never injected, nothing is selected.
        if (menu != null && (overlayFragment == null || childFragmentManager.getBackStackEntryCount() == 0)) {
            switch (mode) {
                case KIOSK:
                    // For the single-issue app type the home entry is selected instead of the
                    // kiosk link.
                    boolean containsSingleIssue = AppType.fromString(getResources().getString(StringResources.app_type)) == AppType.SINGLE_ISSUE;
                    if (containsSingleIssue) {
                        menu.setHomeSelected(true);
                        menu.updateSelection();
                    } else {
                        menu.setSelectedEntry("purple://kiosk/open");
                    }
                    break;
                case CHANNEL:
                    menu.setSelectedEntry("purple://kiosk/feed/open");
                    break;
            }
        }
    }

    @Override
    public void onNoIssueFound() {
        logger.error("No issue found to display, exiting presenter");
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    @Nullable
    public ActionBarConfig getConfig() {
        // While any overlay is on the child back stack, no action bar config is returned.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            return null;
        }
        if (mode == PresenterMode.KIOSK) {
            // The overlay flag inverts three of the values; for example, with the flag off the
            // config is (true, false, false, null, true, true, true, false).
            boolean isOverlayActionbar = getResources().getBoolean(FeatureFlags.app_overlay_actionbar);
            return new ActionBarConfig(true, isOverlayActionbar, false, null, !isOverlayActionbar, true, !isOverlayActionbar, false);
        }
        if (mode == PresenterMode.CHANNEL) {
            return new ActionBarConfig(true, false, false, null, true, false, true, false);
        }
        return null;
    }

    @Override
    public String getCurrentContentId() {
        // Needs pager and adapter to be set and the list to be non-empty; the pager's current
        // index picks the issue.
        return pagerAdapter.getIssues().get(pager.getCurrentItem()).getIdentifier();
    }

    @Override
    protected void attachHost(Context context) {
        // Injection needs the app component of PresenterActivity, so any other host fails at once.
        if (!(context instanceof PresenterActivity)) {
            throw new IllegalStateException("context is not PresenterActivity");
        }

        PresenterActivity activity = (PresenterActivity) context;
        AppBootstrap bootstrap = activity.getAppComponent().getAppBootstrap();
        // Only a bootstrap that implements StorytellingComponentProvider builds the component;
        // otherwise nothing is injected and the injected fields stay null.
        if (bootstrap instanceof StorytellingComponentProvider) {
            MultiIssueContentPresenterComponent.Builder builder = ((StorytellingComponentProvider) bootstrap).getStorytellingComponent().multiIssueContentPresenterComponentBuilder();
            builder.activity(getActivity());
            builder.contentLoaderModule(new StorytellingIntentHelper(activity));

            component = builder.build();
            getComponent().inject(this);
        }
    }

    @Override
    public void attachChildFragment(Fragment fragment) {
        // Dialogs show themselves through the child manager, tagged with their class name; any
        // other fragment goes into the overlay container on the back stack under
        // EXTERNAL_FRAGMENT, which popExternalFragment later pops.
        if (fragment instanceof DialogFragment) {
            final DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.show(getChildFragmentManager(), fragment.getClass().getSimpleName());
        } else {
            DialogHelper.showFragment(getChildFragmentManager(), fragment, ViewIds.container_overlay_fragment, true, "EXTERNAL_FRAGMENT");
        }
    }

    @Override
    public Map<String, String> getAnalyticsParams() {
        final Map<String, String> params = new HashMap<>();
        // The publication name comes directly from an Issue, or through the wrapped issue of a
        // PreviewIssue; other types add no name.
        final int currentIndex = pager.getCurrentItem();
        final IssueBase issue = pagerAdapter.getIssues().get(currentIndex);

        if (issue instanceof Issue) {
            params.put("PUBLICATION_NAME", ((Issue) issue).getPublication().getName());
        } else if (issue instanceof PreviewIssue) {
            params.put("PUBLICATION_NAME", ((PreviewIssue) issue).getIssue().getPublication().getName());
        }

        final Fragment currentFragment = pagerAdapter.getCurrentFragment();
        // Tracking params from the visible content fragment are added last, so they replace
        // PUBLICATION_NAME if they carry that key.
        if (currentFragment instanceof StorytellingContentFragment) {
            StorytellingContentFragment storytellingContentFragment = (StorytellingContentFragment) currentFragment;
            params.putAll(storytellingContentFragment.getTrackingParams());
        }
        return params;
    }

    @Override
    protected void releasePresenter() {
        // Drops the view references and the page listener; showLoading and hideLoading then do
        // nothing until the view is ready again.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
            pager = null;
        }
        loadingBar = null;
    }

    public MultiIssueContentPresenterComponent getComponent() {
        return component;
    }

    @Override
    public void popExternalFragment() {
        // Pops every entry up to and including the one named EXTERNAL_FRAGMENT. The pop is skipped
        // when the stack is empty. An IllegalStateException, such as one thrown after state was
        // saved, is swallowed, so the overlay simply stays.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            try {
                getChildFragmentManager().popBackStackImmediate("EXTERNAL_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        updateOverlayFragment();

        final int backStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
        final Fragment currentFragment = pagerAdapter.getCurrentFragment();
        if (currentFragment != null) {
            // The page fragment is visible and contributes menu items only while the back stack is
            // empty; for example, one pushed overlay gives a count of 1 and hides it until that
            // overlay is popped.
            final boolean fragmentIsCurrent = backStackEntryCount == 0;
            currentFragment.setUserVisibleHint(fragmentIsCurrent);
            currentFragment.setMenuVisibility(fragmentIsCurrent);
            final Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built here because it needs the injected fragmentFactory; using the child fragment
        // manager keeps the pages nested inside this fragment.
        pagerAdapter = new IssuesPagerAdapter(getChildFragmentManager(), fragmentFactory);
        // Registered here and removed in onDestroy, so back stack callbacks span the fragment's
        // whole lifetime.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_multi_issue_presenter, container, false);
    }

    @Override
    public void onDestroy() {
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // Rebuilds the options menu whenever a different issue page becomes selected.
        ActivityResolver.getAppCompatActivity(this).supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do here
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do here
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the menu selection each time the fragment resumes.
        updateOverlayFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only KIOSK mode watches issue state; the listener is removed in onStop, so callbacks
        // arrive only while the fragment is started.
        if (mode == PresenterMode.KIOSK) {
            issueStateMonitor.addIssueStateListener(this);
            // Each shown issue is checked once on start, covering changes that happened while
            // stopped; the first unavailable issue finishes the activity.
            for (IssueBase currentIssue : pagerAdapter.getIssues()) {
                IssueState state = issueStateMonitor.getIssueState(currentIssue);
                if (state == IssueState.UNAVAILABLE) {
                    logger.warn("Issue not available anymore - closing issue");
                    getActivity().finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onStop() {
        if (mode == PresenterMode.KIOSK) {
            issueStateMonitor.removeIssueStateListener(this);
        }
        super.onStop();
    }

    @Override
    protected void saveState(Bundle outState) {
        // nothing to store
    }

    @Override
    public void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public MultiIssuePresenter getBinding() {
        // Every call asks the provider, so the binding's scope decides whether the same presenter
        // instance comes back.
        return presenterProvider.get();
    }

    @Override
    public void handleBookmarkExtra(Intent fullBookmarkIntent) {
        // Acts only on intents that carry EXTRA_BOOKMARK; the bookmark's content id, page id and
        // options are passed to openPage, with -1 as the second argument.
        if (fullBookmarkIntent.hasExtra("EXTRA_BOOKMARK")) {
            final PageEntry bookmark = fullBookmarkIntent.getParcelableExtra("EXTRA_BOOKMARK");
            final String contentId = bookmark.getContentId();
            final String pageId = bookmark.getPageId();

            ContentIdKt.issueIdOf(contentId);
            ContentIdKt.issueIdOf(getActivity().getIntent().getStringExtra("EXTRA_CONTENT_ID"));

            getAppComponent().openPage(contentId, -1, pageId, bookmark.getOptions(), bookmark);
        }
    }

    @Override
    protected void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // pager and loadingBar are assigned here, so methods that read them work only after the
        // view is ready.
        pager = (ViewPager) ViewUtils.findView(view, ViewIds.pager_issues);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        loadingBar = (ProgressBar) ViewUtils.findView(view, ViewIds.progress_issue_loading);
        // The background colour depends on the mode; any other mode keeps the layout's own
        // background.
        switch (mode) {
            case KIOSK:
                view.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResources.presenter_background_color));
                break;
            case CHANNEL:
                view.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResources.kiosk_channel_article_pager_background_color));
                break;
        }
    }

    @Override
    public void setIssues(List<IssueBase> issues) {
        pagerAdapter.setIssues(issues);
    }

    @Override
    public void onIssueStateChanged(String contentId, IssueState state) {
        logger.debug("onIssueStateChanged[contentId={}, newState={}]", contentId, state);
        // Only UNAVAILABLE triggers any action; contentId is compared with each issue's path, not
        // with its identifier.
        if (state == IssueState.UNAVAILABLE) {
            List<IssueBase> issues = pagerAdapter.getIssues();
            for (IssueBase issue : issues) {
                if (issue.getIssuePath().equals(contentId)) {
                    logger.warn("Issue {} has become unavailable, closing presenter", issue.getName());
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onPageChanged(int pageIndex) {
        eventBus.post(new PageIndex(pageIndex));
        // After PageIndex is posted on the event bus, every overlay on the child back stack is
        // cleared.
        DialogHelper.clearBackStack(getChildFragmentManager());
    }
}
