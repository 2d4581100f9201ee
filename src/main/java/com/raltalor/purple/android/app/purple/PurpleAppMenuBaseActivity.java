/*
 * Base activity for screens that carry the app menu as a start-side navigation drawer, with a
 * toolbar, a logo or title, an app bar and a status-bar scrim. Subclasses call setupDrawer before
 * setupActionBar, because setupActionBar syncs drawerToggle unless a custom icon is used. Drawer
 * state is changed from several entry points: the home button, back navigation, lock and unlock
 * calls, and action URLs matched in handleActionUrl. Each of these goes through the shared
 * drawerLayout. While the activity is started it is registered as an action URL handler, and while
 * resumed it is registered as the menu entry filter. Subclasses decide in updateNavigationState
 * how the navigation elements react to navigationVisible and to lock changes.
 */
package com.raltalor.purple.android.app.purple;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActivityNavigation;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.AppMenuActivity;
import com.raltalor.purple.android.app.AppMenuLockable;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.layout.ScrimInsetsFrameLayout;
import com.raltalor.purple.android.app.purple.rating.RatingDialogFragment;
import com.raltalor.purple.android.app.purple.rating.RatingManager;
import com.raltalor.purple.android.app.purple.tracking.analytics.views.MenuViewEvent;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.DialogResultListener;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.kiosk.KioskContext;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;

import java.util.regex.Matcher;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PurpleAppMenuBaseActivity extends PurpleBaseActivity implements AppMenuLockable, AppMenuActivity, AppActivityView, ActionUrlHandler, AppMenuView.MenuEntryFilter, DialogResultListener {

    private static final Logger logger = LoggerFactory.getLogger(PurpleAppMenuBaseActivity.class);

    /**
     * A flag indicating whether a custom icon should be used for the drawer toggle instead of the
     * default icon.
     */
    boolean customIconEnabled;
    /**
     * A link to the drawer layout of the activity.
     */
    protected DrawerLayout drawerLayout;
    /**
     * A drawer toggle for the hamburger icon in the drawer layout.
     */
    protected ActionBarDrawerToggle drawerToggle;
    private FrameLayout contentContainer;
    private AppBarLayout appBarLayout;
    private ImageView actionBarLogo;
    private ScrimInsetsFrameLayout scrimInsetsLayout;
    /**
     * Flag indicating whether navigation should be visible in the current mode.
     */
    protected boolean navigationVisible = true;
    private Handler uiHandler;

    @Inject
    protected AppMenuView menuPresenter;

    @Inject
    RatingManager ratingManager;

    /**
     * Opens the drawer only when the drawer indicator is shown, the drawer is unlocked and the
     * drawer is closed. In every other case the home button acts as back, for example when the
     * indicator is replaced by an up arrow or the menu is locked.
     */
    protected void handleHomeButton() {
        boolean drawerEnabled = drawerToggle.isDrawerIndicatorEnabled();
        boolean drawerUnlocked = drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
        boolean drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        if (drawerEnabled && drawerUnlocked && !drawerOpen) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            onBackPressed();
        }
    }

    /**
     * Sets up the action bar for hierarchical navigation.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        setLogoVisible(true, false);

        if (!customIconEnabled) {
            drawerToggle.syncState();
        }
    }

    /**
     * Sets up the navigation drawer.
     */
    protected void setupDrawer() {
        drawerLayout = ViewUtils.findView(this, ViewIds.drawer);
        // Both drawer callbacks rebuild the options menu so that items can depend on the drawer
        // state. They also resync the hamburger or arrow indicator, except when a custom
        // navigation icon replaces the default one.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, PurpleResourceIds.open, PurpleResourceIds.close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                invalidateOptionsMenu();
                if (!customIconEnabled) {
                    syncState();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                invalidateOptionsMenu();
                if (!customIconEnabled) {
                    syncState();
                }
                // A menu view is tracked only when the drawer finishes opening, not on every
                // slide.
                tracker.trackEvent(new MenuViewEvent());
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }


    /**
     * Returns true only if this call actually starts opening the drawer. It returns false when
     * there is no drawer or when the drawer is already open.
     */
    public boolean openDrawer() {
        if (drawerLayout != null && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    public void enableNavigation() {
        navigationVisible = true;
        updateNavigationState();
    }

    public void disableNavigation() {
        navigationVisible = false;
        updateNavigationState();
    }

    /**
     * Updates the visibility and interactivity state if the navigation elements.
     */
    protected abstract void updateNavigationState();

    /**
     * If the drawer is closed, this opens it. If it is open, isAppMenuLocked closes it and returns
     * true. The result is false only when there is no drawer.
     */
    public boolean toggleDrawer() {
        if (drawerLayout != null) {
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                return openDrawer();
            } else {
                return isAppMenuLocked();
            }
        }
        return false;
    }

    @Override
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
            // Removing the scrolling behaviour stops the coordinator layout from offsetting the
            // content below the now hidden app bar, so the content fills the space.
            ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(null);
            }
        }
    }

    @Override
    public void setToolbarScrolling(boolean scrolling) {
        // This only has an effect on screens that ByteFormatter.isLargeScreen reports as large.
        // The toolbar's parent must be an AppBarLayout, or the cast fails.
        if (toolbar != null && ByteFormatter.isLargeScreen(this)) {
            AppBarLayout tbParent = (AppBarLayout) toolbar.getParent();
            AppBarLayout.LayoutParams tbLayoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            if (scrolling) {
                // With these flags the toolbar scrolls away with the content, comes back on any
                // upward scroll and snaps fully open or closed.
                tbLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            } else {
                // The bar is expanded before scrolling is disabled, so the toolbar cannot stay
                // stuck in a half-hidden position.
                tbParent.setExpanded(true);
                tbLayoutParams.setScrollFlags(0);
            }
            toolbar.setLayoutParams(tbLayoutParams);
        }
    }

    /**
     * This needs uiHandler, so it only works after onCreate has run.
     */
    @Override
    public void hideStatusBar() {
        scrimInsetsLayout.hideScrim();
        Window appWindow = getWindow();
        if (appWindow != null) {
            final View decorView = appWindow.getDecorView();
            // execute immediately
            uiHandler.post(() -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN));
            // hide again after a delay whenever the system UI visibility changes
            decorView.setOnSystemUiVisibilityChangeListener(
                    visibility -> uiHandler.postDelayed(
                            () -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN),
                            2000L
                    )
            );
        }
    }

    @Override
    public boolean handleActionUrl(@NonNull ActionUrl actionUrl) {
        String url = actionUrl.getUri().toString();
        // The whole URI string must match a pattern. Open is checked first, then close, then
        // toggle, and the first match decides the result.
        Matcher openMatcher = UrlPatterns.menuOpenPattern.matcher(url);
        Matcher closeMatcher = UrlPatterns.menuClosePattern.matcher(url);
        Matcher toggleMatcher = UrlPatterns.menuTogglePattern.matcher(url);

        if (openMatcher.matches()) {
            return openDrawer();
        } else if (closeMatcher.matches()) {
            // Closes the drawer if it is open. The result is true only when a close actually
            // happened.
            return isAppMenuLocked();
        } else if (toggleMatcher.matches()) {
            return toggleDrawer();
        }
        // Returns false for URLs that are not menu actions.
        return false;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void unlockAppMenu() {
        if (drawerLayout != null) {
            // The subclass is notified after the lock mode changes so that it can update the
            // navigation elements.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
            updateNavigationState();
        }
    }

    @Override
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the view lookups below, and it must contain the app bar,
        // the content container, the logo and the scrim inset layout.
        setContentView(LayoutResources.activity_app_menu_base);
        appBarLayout = findViewById(ViewIds.layout_appbar);
        contentContainer = findViewById(ViewIds.container_content);
        actionBarLogo = findViewById(ViewIds.img_actionbar_logo);
        scrimInsetsLayout = findViewById(ViewIds.container_scrim_inset);
        ActivityResolver.applyTheme(this, 0);

        // This flag is read once here. It decides for the whole lifetime of the activity whether
        // drawer callbacks and setupActionBar resync the default indicator.
        customIconEnabled = getResources().getBoolean(FeatureFlags.presenter_menu_custom_icon_enabled);
        menuPresenter.setEntryFilter(this);

        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            // The drawable callback of the toolbar's navigation icon is the view that draws it.
            // When that view is an ImageButton, it gets a fixed id so that it can be found by id.
            Drawable.Callback callback = toolbar.getNavigationIcon().getCallback();
            if (callback instanceof ImageButton) {
                ImageButton leftSidePanelButton = (ImageButton) callback;
                leftSidePanelButton.setId(ViewIds.left_side_panel_button);
            }
            if (customIconEnabled) {
                toolbar.setNavigationIcon(DrawableIds.btn_presenter_menu);
            }
        }

        // The handler runs on the main thread because the delayed fullscreen requests touch the
        // decor view.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        actionUrlManager.removeActionUrlHandler(this);
        Window appWindow = getWindow();
        if (appWindow != null && appWindow.getDecorView() != null) {
            // Clearing the listener stops a destroyed activity from scheduling new fullscreen
            // requests.
            appWindow.getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The entry filter is removed on pause and set again on resume, so only the resumed
        // activity filters menu entries.
        menuPresenter.removeEntryFilter(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        menuPresenter.setEntryFilter(this);
        // This check runs on every resume. DialogHelper.showIfAbsent receives the rating dialog
        // tag and a factory that creates the dialog.
        if (ratingManager.shouldShowDialog()) {
            DialogHelper.showIfAbsent(getSupportFragmentManager(), RatingDialogFragment.TAG,
                    RatingDialogFragment::create);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Action URLs reach this activity only between onStart and onStop.
        actionUrlManager.addActionUrlHandler(this);
    }

    @Override
    protected void onStop() {
        actionUrlManager.removeActionUrlHandler(this);
        super.onStop();
    }

    @Override
    public void showStatusBar() {
        scrimInsetsLayout.showScrim();
        Window appWindow = getWindow();
        if (appWindow != null) {
            final View decorView = appWindow.getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(null);
            // Removing every pending callback on uiHandler cancels fullscreen requests that are
            // already queued. Without this, one could hide the status bar again after it was
            // shown.
            uiHandler.removeCallbacksAndMessages(null);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void lockAppMenu() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
            updateNavigationState();
        }
    }

    @Override
    public boolean isAppMenuLocked() {
        // The method name suggests a query, but it closes the drawer when the drawer is open and
        // returns true in that case. It returns false when there is no drawer or the drawer is
        // closed. Callers use it as "close if open".
        boolean closed = drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
        if (closed) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        return closed;
    }

    /**
     * Closes the start drawer (the app menu) if there is one.
     */
    @Override
    public void closeAppMenu() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void setOverlayActionBar(boolean overlay) {
        if (toolbar instanceof ClickThroughToolbar) {
            ((ClickThroughToolbar) toolbar).setClickThrough(overlay);
        }
        // The content container must use CoordinatorLayout layout params, or this cast throws.
        CoordinatorLayout.LayoutParams contentContainerLayoutParams = (CoordinatorLayout.LayoutParams) contentContainer.getLayoutParams();
        // In overlay mode, the content is drawn under a transparent, flat app bar with no logo and
        // no status bar scrim. The drawer must already exist here, because drawerLayout is used
        // without a null check.
        if (overlay) {
            ViewCompat.setElevation(appBarLayout, 0);
            contentContainerLayoutParams.setBehavior(null);
            actionBarLogo.setVisibility(View.GONE);
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            scrimInsetsLayout.hideScrim();
            drawerLayout.setStatusBarBackground(new ColorDrawable(Color.TRANSPARENT));
            drawerLayout.invalidate();
        } else {
            // The elevation is 4 dp converted to pixels and truncated. For example, at density
            // 2.625 this gives 10.5, which becomes 10 px.
            int elevation = (int) (4 * getResources().getDisplayMetrics().density);
            ViewCompat.setElevation(appBarLayout, elevation);
            // Putting the scrolling behaviour back places the content below the app bar again.
            contentContainerLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            int color = ContextCompat.getColor(this, ColorResources.app_actionbar_background_color);
            // The configured colour is applied with alpha argument 1.0, in place of the
            // transparent background set in overlay mode.
            int actionBarBackgroundColor = ColorUtils.withAlpha(color, 1.f);
            appBarLayout.setBackgroundColor(actionBarBackgroundColor);
            scrimInsetsLayout.showScrim();
        }
    }

    @Override
    public void setLogoVisible(boolean visible, boolean leftAlign) {
        updateActionBarVisibility(visible, leftAlign);
    }

    @Override
    public void showScreen(String name) {
        ActivityNavigation.showPage(this, name);
    }

    @Override
    public void showPageWithFlags(String urlOrName, boolean showProgressBar, boolean showShareButton, boolean showCloseButton, boolean showToolbar, boolean suppressActionbar) {
        // An empty or null URL or name is ignored, and no browser activity is started.
        if (TextUtils.isEmpty(urlOrName)) {
            return;
        }
        // The arguments are passed in a different order than this method receives them. An empty
        // second string goes in, and showProgressBar comes last.
        Intent browserIntent = InAppBrowserActivity.createIntent(this, urlOrName, "", showShareButton, showCloseButton, showToolbar, suppressActionbar, showProgressBar);
        startActivity(browserIntent);
    }

    @Override
    public boolean accept(@NonNull AppMenuEntry entry) {
        // isMenuEntryEnabled returns false here, so this filter accepts every entry unless a
        // subclass overrides isMenuEntryEnabled.
        return !isMenuEntryEnabled(entry);
    }

    public boolean isMenuEntryEnabled(@NonNull AppMenuEntry entry) {
        return false;
    }

    @Override
    public void onDialogResult(DialogFragment dialog, int dialogResult) {
        KioskContext kiosk = kioskResultHandler;
        // Dialog results are passed on only when the kiosk result handler itself listens for them.
        // Otherwise they are dropped.
        if (kiosk instanceof DialogResultListener) {
            ((DialogResultListener)kiosk).onDialogResult(dialog, dialogResult);
        }
    }

    /**
     * Back closes an open, unlocked drawer first. A locked drawer never blocks back. The exit
     * animation is replaced only when the transition type is not NONE.
     */
    protected void navigateBack(TransitionType transitionType) {
        boolean drawerAvailable = drawerLayout != null;
        boolean drawerUnlocked = drawerAvailable && drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
        boolean drawerOpen = drawerAvailable && drawerLayout.isDrawerOpen(GravityCompat.START);
        if (drawerUnlocked && drawerOpen) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            if (transitionType != TransitionType.NONE) {
                overridePendingTransition(android.R.anim.fade_in, ActivityResolver.getTransitionAnimation(transitionType));
            }
        }
    }

    private void updateActionBarVisibility(boolean showLogo, boolean leftAlign) {
        if (toolbar != null) {
            View logo = toolbar.findViewById(ViewIds.img_actionbar_logo);
            View title = toolbar.findViewById(ViewIds.txt_actionbar_title);
            logo.setVisibility(showLogo ? View.VISIBLE : View.GONE);
            if (showLogo) {
                Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) logo.getLayoutParams();
                layoutParams.gravity = leftAlign ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
                logo.setLayoutParams(layoutParams);
            }
            // The title is hidden only when the logo is shown centred. For example, (true, false)
            // hides the title, while (true, true) and (false, either) show it.
            title.setVisibility(showLogo && !leftAlign ? View.GONE : View.VISIBLE);
        }
    }

}
