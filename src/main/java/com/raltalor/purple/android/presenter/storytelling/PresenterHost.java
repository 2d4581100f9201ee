/*
 * Shows one loaded issue as a ViewPager with a storytelling page per content, and acts as the
 * presenter's view. attachHost builds the fragment component from the parent
 * StorytellingContentFragment and injects the package-private fields. The presenter then pushes
 * the bundle through showBundle and navigation through showContentAt, navigateTo and showNext. It
 * sets bookmark and menu state through the flag setters, each of which rebuilds the options menu.
 * Menu items call back into the presenter, while links, sharing and the table of contents are
 * handled here, with UI work routed through runOnMainThread because calls may come from other
 * threads.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bookmarks.storage.android.api.core.BookmarkManager;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.ContentPageOpenedEvent;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.ContentSharedEvent;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.ContentTocOpenedEvent;
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment;
import com.raltalor.purple.android.presenter.storytelling.sharing.ShareIntentHelper;
import com.raltalor.purple.android.presenter.storytelling.toc.StorytellingViewState;
import com.raltalor.purple.android.presenter.storytelling.toc.TocPopupWindow;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.storytellingengine.android.IdResources;
import com.raltalor.purple.storytellingengine.android.StorytellingBundle;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;
import com.raltalor.purple.storytellingengine.android.util.UrlUtils;
import com.raltalor.purple.storytellingengine.android.widget.stage.JumpToElementAlignment;

import de.psdev.asyncotto.EventBus;
import de.veltelio.carusmusic.resources.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The reader of one loaded issue: a pager with one storytelling page per content of the bundle,
 * and the reader's menu (table of contents, share, bookmark). It is the view of the
 * {@link StorytellingViewPresenter} and builds the fragment-level component that its pages and
 * the share dialog are injected from.
 */
public class PresenterHost extends PresenterFragment<StorytellingPresenterView, StorytellingViewPresenter>
        implements StorytellingPresenterView, FragmentComponentProvider, ViewPager.OnPageChangeListener {

    private static final Logger LOG = LoggerFactory.getLogger(PresenterHost.class);

    /**
     * Menu item ids; onOptionsItemSelected switches on these three values (FIRST, FIRST+1,
     * FIRST+2), so they must stay distinct.
     */
    private static final int MENU_TOC = Menu.FIRST;
    private static final int MENU_SHARE = Menu.FIRST + 1;
    private static final int MENU_BOOKMARK = Menu.FIRST + 2;

    /**
     * This field and the ones down to presenterMode are set by component.inject in attachHost;
     * they are package-private because Dagger field injection cannot write private fields.
     */
    StorytellingFragmentFactory fragmentFactory;

    AppComponent appComponent;

    FileCacheProvider fileCacheProvider;

    KioskFileCache kioskFileCache;

    EventTracker eventTracker;

    StorytellingParams config;

    Provider<StorytellingViewPresenter> presenterProvider;

    BookmarkManager bookmarkManager;

    EventBus activityLifecycleHook;

    PresenterMode presenterMode;

    /**
     * Built in attachHost and handed out by getFragmentComponent.
     */
    private IssuePagerFragmentComponent component;

    /**
     * Null before onViewReady and after releaseViews; the methods below check it before use.
     */
    @Nullable
    private ViewPager pager;

    private PagesAdapter pagesAdapter;

    /**
     * The pages in pager order; the adapter reads its count and items straight from this list, so
     * every change must be followed by notifyDataSetChanged.
     */
    private final List<Content> contents = new ArrayList<>();

    /**
     * Null until the presenter calls setListener or applyState; the TOC menu item and the popup
     * need it.
     */
    private StorytellingViewState viewState;

    /**
     * Becomes the bookmark menu item's enabled state.
     */
    private boolean interactive;

    /**
     * Becomes the bookmark item's checked state; it is read only when the menu is rebuilt.
     */
    private boolean bookmarked;

    /**
     * The reader for a loaded bundle; the arguments are the ones {@link StorytellingModule} reads.
     */
    public static PresenterHost newInstance(String contentId, int contentVersion, String contentAlias, String contentName,
                                            ContentBundle contentBundle, boolean disableTocButton, TocStyle tocStyle,
                                            boolean tocPageLabelsEnabled, boolean preview, boolean forceContentSharingEnabled) {
        final PresenterHost fragment = new PresenterHost();
        final Bundle args = new Bundle();
        args.putString("ARG_CONTENT_ID", contentId);
        args.putInt("ARG_CONTENT_VERSION", contentVersion);
        args.putString("ARG_CONTENT_ALIAS", contentAlias);
        // A null name is stored as an empty string and a null TOC style as ordinal 0, so these
        // keys never hold null.
        args.putString("ARG_CONTENT_NAME", contentName != null ? contentName : "");
        args.putParcelable("ARG_CONTENT_BUNDLE", contentBundle);
        args.putBoolean("ARG_DISABLE_TOC_BUTTON", disableTocButton);
        args.putInt("ARG_TOC_STYLE", tocStyle != null ? tocStyle.ordinal() : 0);
        args.putBoolean("ARG_TOC_PAGE_LABELS_ENABLED", tocPageLabelsEnabled);
        args.putBoolean("ARG_PREVIEW", preview);
        args.putBoolean("ARG_FORCE_CONTENT_SHARING_ENABLED", forceContentSharingEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment component from the content loader component of the parent content
     * fragment and injects this reader.
     */
    @Override
    protected void attachHost(Context context) {
        // Runs before super.onAttach, so the parent must already be set; any other parent,
        // including none, is rejected.
        final Fragment parent = getParentFragment();
        if (!(parent instanceof StorytellingContentFragment)) {
            throw new IllegalStateException("PresenterHost must be a child of a StorytellingContentFragment, not " + parent);
        }
        final ContentLoaderComponent contentLoaderComponent = ((StorytellingContentFragment<?, ?>) parent).presenterComponent;
        // A new subcomponent on every attach, configured from this fragment's arguments.
        component = contentLoaderComponent.issuePagerFragmentComponentBuilder()
                .setModule(new StorytellingModule(getArguments()))
                .build();
        component.inject(this);
    }

    @Override
    public IssuePagerFragmentComponent getFragmentComponent() {
        return component;
    }

    @NonNull
    @Override
    public StorytellingViewPresenter createPresenter() {
        // Used by the holder to build the presenter; presenterProvider is set because injection
        // already ran in onAttach.
        return presenterProvider.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Pages are added to the child fragment manager, so they belong to this fragment rather
        // than the activity.
        pagesAdapter = new PagesAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(inflater.getContext());
        final ViewPager viewPager = new ViewPager(inflater.getContext());
        // The fixed id lets onViewReady find the pager, and a ViewPager with a fragment adapter
        // needs an id to place its pages in.
        viewPager.setId(IdResources.container_storytelling);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    protected void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        pager = view.findViewById(IdResources.container_storytelling);
        pager.setAdapter(pagesAdapter);
        // Page changes are heard here so they can be tracked and the bookmark item refreshed.
        pager.addOnPageChangeListener(this);
    }

    @Override
    protected void releaseViews() {
        if (pager != null) {
            // Unregisters the listener and drops the pager, so later calls find no pager and do
            // nothing.
            pager.removeOnPageChangeListener(this);
            pager = null;
        }
    }

    @Override
    protected void saveState(Bundle state) {
        // The pager keeps its own position.
    }

    @Override
    public Map<String, String> getAnalyticsParams() {
        return getTrackingParams();
    }

    /**
     * Parameters of the content and the page shown, for tracking.
     */
    public Map<String, String> getTrackingParams() {
        // Content keys come from the arguments and page keys from the page shown; either group is
        // left out when its source is missing, so the map may be empty.
        final Map<String, String> params = new HashMap<>();
        final Bundle args = getArguments();
        if (args != null) {
            params.put("CONTENT_ID", args.getString("ARG_CONTENT_ID"));
            params.put("CONTENT_NAME", args.getString("ARG_CONTENT_NAME"));
        }
        final Content content = getContent();
        if (content != null) {
            params.put("PAGE_ID", content.getId());
            params.put("PAGE_INDEX", String.valueOf(content.getPageIndex()));
            params.put("PAGE_LABEL", content.getPageLabel());
        }
        return params;
    }

    @Override
    public void attachChildFragment(Fragment fragment) {
        // Dialogs are shown in this fragment's child manager; other fragments go to a BaseFragment
        // parent and are not attached at all if there is none.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getChildFragmentManager(), fragment.getClass().getSimpleName());
        } else {
            final Fragment parent = getParentFragment();
            if (parent instanceof com.raltalor.purple.android.ui.BaseFragment) {
                ((com.raltalor.purple.android.ui.BaseFragment) parent).attachChildFragment(fragment);
            }
        }
    }

    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    private String contentId() {
        // The issue id from the injected config, or null before injection.
        return config != null ? config.getIssueId() : null;
    }

    private String contentName() {
        // Reported as the content name in events; it is the config's page id, or null without
        // config.
        return config != null ? config.getPageId() : null;
    }

    // ---- pages

    @Nullable
    private StorytellingFragment currentPage() {
        // Without a view there is no page to ask for.
        if (pager == null) {
            return null;
        }
        // The adapter's primary item, recorded in setPrimaryItem; it is null until the pager has
        // made a page primary.
        final Object page = pagesAdapter.getCurrent();
        return page instanceof StorytellingFragment ? (StorytellingFragment) page : null;
    }

    private int indexOf(Content content) {
        for (int i = 0; i < contents.size(); i++) {
            // Matches by id, not identity, and entries with a null id never match. With ids a, b,
            // c, a content with id b gives 1; an unknown id gives -1.
            if (contents.get(i).getId() != null && contents.get(i).getId().equals(content.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showBundle(ContentBundle contentBundle) {
        contents.clear();
        contents.addAll(contentBundle.getIndex().getContents());
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, not only the
        // changed ones.
        pagesAdapter.notifyDataSetChanged();
        if (pager != null && !contents.isEmpty()) {
            // Tracks the page at the current position and refreshes the bookmark item right after
            // new data arrives.
            onPageSelected(pager.getCurrentItem());
        }
    }

    @Override
    public void clearContent() {
        // Empties the pager; getContent then returns null.
        contents.clear();
        pagesAdapter.notifyDataSetChanged();
    }

    @Override
    public Content getContent() {
        if (pager == null || contents.isEmpty()) {
            return null;
        }
        final int position = pager.getCurrentItem();
        // Guards a position past the end: item 5 while only 3 contents remain returns null.
        return position < contents.size() ? contents.get(position) : null;
    }

    @Override
    public void showContent(Content content) {
        showContentAt(content, null);
    }

    @Override
    public void showContentAt(final Content content, final JumpToElementTarget target) {
        // Posted to the main thread, and the lookup is done inside so it sees the contents as they
        // are when it runs.
        runOnMainThread(() -> {
            final int index = indexOf(content);
            if (pager == null || index < 0) {
                // Unknown contents and a missing pager are logged and ignored.
                LOG.warn("Content {} is not in the reader", content.getId());
                return;
            }
            // Switches without animation; the jump then goes to whatever page the adapter reports
            // as current.
            pager.setCurrentItem(index, false);
            if (target != null) {
                final StorytellingFragment page = currentPage();
                if (page != null) {
                    page.jumpToElement(target.getTarget(), target.getAlignment());
                }
            }
        });
    }

    @Override
    public void navigateTo(String id) {
        // Linear search for the first content with this id; a null or unknown id does nothing.
        for (Content content : contents) {
            if (id != null && id.equals(content.getId())) {
                showContent(content);
                return;
            }
        }
    }

    @Override
    public void showNext() {
        // Stops at the last page: with 3 contents and item 2 shown, 3 < 3 fails and nothing moves.
        if (pager != null && pager.getCurrentItem() + 1 < contents.size()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void jumpToElement(String elementId, JumpToElementAlignment alignment) {
        final StorytellingFragment page = currentPage();
        if (page != null) {
            page.jumpToElement(elementId, alignment);
        }
    }

    @Override
    public boolean isReady() {
        final StorytellingFragment page = currentPage();
        final StorytellingEngine engine = page != null ? page.getEngine() : null;
        // A page counts as ready once its engine exists and is ready, running or paused.
        return engine != null && (engine.isReady() || engine.isRunning() || engine.isPaused());
    }

    /**
     * The saved state of the page shown (the scene and scroll position); empty without a page.
     */
    @Override
    public StorytellingBundle getStoryteller() {
        final StorytellingFragment page = currentPage();
        final StorytellingEngine engine = page != null ? page.getEngine() : null;
        final StorytellingBundle state = engine != null ? engine.saveState() : null;
        // Returns a new empty bundle when there is no page, engine or saved state, so callers
        // never get null.
        return state != null ? state : new StorytellingBundle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do here
    }

    @Override
    public void onPageSelected(int position) {
        final Content content = getContent();
        if (content != null && eventTracker != null) {
            // Tracks the page opened, with the issue id and the config's page id.
            eventTracker.trackEvent(new ContentPageOpenedEvent(contentId(), contentName(), content));
        }
        final StorytellingViewPresenter presenter = getPresenter();
        // The bookmark item is refreshed only while the presenter is bound to a view.
        if (presenter != null && presenter.hasView()) {
            presenter.updateBookmarkMenuItem();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do here
    }

    // ---- reader state and menu

    @Override
    public void setListener(StorytellingViewState storytellingViewState) {
        // The view state decides whether the TOC item appears and is handed to the popup, so the
        // menu is rebuilt to reflect it.
        this.viewState = storytellingViewState;
        invalidateMenu();
    }

    @Override
    public void applyState(StorytellingViewState storytellingViewState) {
        // Has the same effect as setListener.
        setListener(storytellingViewState);
    }

    @Override
    public void setInteractive(boolean isInteractive) {
        // Read when the menu is rebuilt, as the bookmark item's enabled state.
        this.interactive = isInteractive;
        invalidateMenu();
    }

    /**
     * The page shown has no bookmark.
     */
    @Override
    public void showError() {
        bookmarked = false;
        invalidateMenu();
    }

    /**
     * The page shown has a bookmark.
     */
    @Override
    public void hideLoading() {
        bookmarked = true;
        invalidateMenu();
    }

    /**
     * A bookmark of the page shown was removed.
     */
    @Override
    public void restore() {
        // May be called off the main thread; the flag, the toast and the menu update all happen on
        // it, in that order.
        runOnMainThread(() -> {
            bookmarked = false;
            showMessage(getString(StringResources.bookmark_deleted));
            invalidateMenu();
        });
    }

    @Override
    public void onBookmarkAdded() {
        runOnMainThread(() -> {
            bookmarked = true;
            showMessage(getString(StringResources.bookmark_added));
            invalidateMenu();
        });
    }

    private void invalidateMenu() {
        // Rebuilt through the activity; when the fragment is detached there is no activity and
        // nothing happens.
        runOnMainThread(() -> {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread and otherwise posts through the activity; off the main
        // thread with no activity, the runnable is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(runnable);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Items are added only when their conditions hold, which is why changes to viewState,
        // interactive or bookmarked go through invalidateMenu.
        if (viewState != null && viewState.isTocButtonEnabled()) {
            menu.add(Menu.NONE, MENU_TOC, Menu.NONE, StringResources.side_menu_toc)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // The share item needs both isShowFooter and isShowBookmarks from the config.
        if (config != null && config.isShowFooter() && config.isShowBookmarks()) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, StringResources.share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // The bookmark item needs isShowNavigation and isShowHeader; its checked and enabled
        // states mirror bookmarked and interactive.
        if (config != null && config.isShowNavigation() && config.isShowHeader()) {
            final MenuItem bookmark = menu.add(Menu.NONE, MENU_BOOKMARK, Menu.NONE, StringResources.bookmarks_add_tooltip_android);
            bookmark.setCheckable(true);
            bookmark.setChecked(bookmarked);
            bookmark.setEnabled(interactive);
            bookmark.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case MENU_TOC:
                // reset opens the table of contents.
                reset();
                return true;
            case MENU_SHARE:
                // The share item calls the presenter's navigateToStart.
                getPresenter().navigateToStart();
                return true;
            case MENU_BOOKMARK:
                // Hands the presenter a picture of the page, possibly null, together with the
                // TOGGLE action.
                getPresenter().toggleBookmark(snapshot(), StorytellingViewPresenter.BookmarkAction.TOGGLE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A picture of the page shown, for the bookmark list; null without a laid out page.
     */
    @Nullable
    private Bitmap snapshot() {
        final StorytellingFragment page = currentPage();
        final View view = page != null ? page.getView() : null;
        // A page not yet laid out has zero size, and createBitmap rejects zero dimensions.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // Uses four bytes per pixel: a 1080 by 1920 view takes 1080 × 1920 × 4 = 8,294,400 bytes.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens the table of contents.
     */
    @Override
    public void reset() {
        runOnMainThread(this::showToc);
    }

    private void showToc() {
        final Context context = getContext();
        final View anchor = getView();
        // Does nothing until the view, injection and the presenter's view state are all in place.
        if (context == null || anchor == null || viewState == null || config == null) {
            return;
        }
        // The popup covers 80% of the reader in each direction, rounded: a 1000 by 1601 view gives
        // 800 by 1281 (1280.8 rounded).
        final int width = Math.round(anchor.getWidth() * 0.8f);
        final int height = Math.round(anchor.getHeight() * 0.8f);
        final TocPopupWindow popup = new TocPopupWindow(context, config.getBundle(), kioskFileCache, activityLifecycleHook,
                viewState, getContent(), new TocPopupWindow.PopupSize(width, height));
        // Centered over this fragment's view; the opened event is tracked after the popup is
        // shown.
        popup.showAtLocation(anchor, android.view.Gravity.CENTER, 0, 0);
        if (eventTracker != null) {
            eventTracker.trackEvent(new ContentTocOpenedEvent(contentId(), contentName()));
        }
    }

    /**
     * Adds a bookmark for the page shown, unless it has one.
     */
    @Override
    public void scrollToTop() {
        // Posted to the main thread because snapshot draws the page view.
        runOnMainThread(() -> getPresenter().toggleBookmark(snapshot(), StorytellingViewPresenter.BookmarkAction.ADD_ONCE));
    }

    // ---- sharing and links

    @Override
    public void showContentSharing(String contentId) {
        // A null id is passed as an empty string.
        runOnMainThread(() -> MultiPageShareDialogFragment.newInstance(contentId != null ? contentId : "")
                .show(getChildFragmentManager(), MultiPageShareDialogFragment.TAG));
    }

    @Override
    public void showShareSheet(String sharingText) {
        runOnMainThread(() -> {
            final Activity activity = getActivity();
            // With no activity or empty text, the attempt is logged and nothing is shown.
            if (activity == null || TextUtils.isEmpty(sharingText)) {
                LOG.warn("Nothing to share");
                return;
            }
            try {
                startActivity(ShareIntentHelper.createShareIntent(sharingText, activity));
                // The shared event is tracked only after startActivity returns without throwing.
                if (eventTracker != null) {
                    eventTracker.trackEvent(new ContentSharedEvent(contentId(), contentName()));
                }
            } catch (ActivityNotFoundException e) {
                // When no app can share, the failure is logged and no event is tracked.
                LOG.warn("No activity to share with: {}", e.getMessage());
            }
        });
    }

    /**
     * Shares a link to the issue.
     */
    @Override
    public void openLink(String link, String title, String contextContentType) {
        showShareSheet(link);
    }

    @Override
    public void showMessage(String text) {
        final Context context = getContext();
        if (context != null) {
            // The message is dropped when the fragment has no context.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a page of the content (a relative url) or a web page inside the app; other urls are
     * left to the action url handlers.
     */
    @Override
    public boolean handleUri(Uri uri, String targetWindow, String windowFeatures) {
        final String scheme = uri.getScheme();
        final String url;
        // No scheme means a path inside the content, such as a link to another page file, resolved
        // through the file cache; without a provider it is left to other handlers.
        if (TextUtils.isEmpty(scheme)) {
            if (fileCacheProvider == null) {
                return false;
            }
            url = UrlUtils.resolve(fileCacheProvider, uri, true);
        } else if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            // Web and file urls are used unchanged.
            url = uri.toString();
        } else {
            // Any other scheme returns false so other handlers can take it.
            return false;
        }
        // Only the _blank target opens the page as modal.
        final boolean modal = "_blank".equals(targetWindow);
        // Opens with page labels, header and footer on, and with neither bookmark nor share
        // hidden.
        configure(url, true, true, false, true, false, modal);
        return true;
    }

    /**
     * Opens a url inside the app with the bars the content asks for.
     */
    @Override
    public void configure(String url, boolean pageLabelsEnabled, boolean showHeader, boolean hideBookmark, boolean showFooter,
                          boolean hideShare, boolean modal) {
        final Activity activity = getActivity();
        // The hide flags are inverted into the show flags that showPageWithFlags takes; any other
        // activity opens the url externally.
        if (activity instanceof AppActivityView) {
            ((AppActivityView) activity).showPageWithFlags(url, modal, showHeader, showFooter, !hideShare, !hideBookmark);
        } else {
            openWebUrlExternally(url);
        }
    }

    /**
     * Opens a web url in another app.
     */
    @Override
    public void openWebUrlExternally(String url) {
        openExternally(Uri.parse(url));
    }

    /**
     * Opens a file of the content in another app.
     */
    @Override
    public void openFileExternally(String url) {
        final Uri uri = Uri.parse(url);
        // A relative url is resolved against the content files when a provider exists; otherwise
        // the uri is passed on as parsed.
        openExternally(TextUtils.isEmpty(uri.getScheme()) && fileCacheProvider != null
                ? Uri.parse(UrlUtils.resolve(fileCacheProvider, uri, true))
                : uri);
    }

    private void openExternally(Uri uri) {
        try {
            // ACTION_VIEW lets the system pick an app; when none can handle it, the failure is
            // only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LOG.warn("Could not open {} externally: {}", uri, e.getMessage());
        }
    }

    /**
     * One storytelling page per content of the bundle.
     */
    private final class PagesAdapter extends FragmentStatePagerAdapter {

        /**
         * The page object last made primary; currentPage reads it.
         */
        private Object current;

        PagesAdapter(FragmentManager fragmentManager) {
            // With BEHAVIOR_SET_USER_VISIBLE_HINT, attached pages are resumed and their visibility
            // is signalled through setUserVisibleHint.
            super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            final StorytellingFragment.Arguments arguments = new StorytellingFragment.Arguments();
            // Each page receives only its content; the factory builds the fragment from these
            // arguments.
            arguments.setContent(contents.get(position));
            return fragmentFactory.createStorytellingFragment(arguments);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so no page keeps showing a content that moved or left the list.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Recorded after super, so currentPage sees the page the pager has just made primary.
            current = object;
        }

        Object getCurrent() {
            return current;
        }
    }
}
