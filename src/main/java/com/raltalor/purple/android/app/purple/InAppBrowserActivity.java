package com.raltalor.purple.android.app.purple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.app.ActivityNavigation;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.color.ColorUtils;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity that displays an {@link InAppBrowserFragment}. To be used from within the app to display external
 * URLs inside the app. Can be created using the static create method.
 */
public class InAppBrowserActivity extends PurpleBaseActivity implements InAppBrowserFragment.CloseListener, AppActivityView {

    /**
     * Constants used to identify the parameter that is used to set the URLs for the web component
     */
    private static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Constants used to identify the parameter that is used to set the title of the web component
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * Constants used to identify the parameter that is used to set the visibility of the title bar
     */
    private static final String EXTRA_TITLE_BAR = "EXTRA_TITLE_BAR";

    /**
     * Constants used to identify the parameter that is used to set the visibility of the app logo
     */
    private static final String EXTRA_APP_LOGO = "EXTRA_APP_LOGO";

    /**
     * Constants used to identify the parameter that is used to set the visibility of the status bar
     */
    private static final String EXTRA_STATUS_BAR = "EXTRA_STATUS_BAR";

    /**
     * Constants used to identify the parameter that is used to set the visibility of the controls
     */
    private static final String EXTRA_CONTROLS = "EXTRA_CONTROLS";

    /**
     * Constants used to identify the parameter that is used to set whether the activity should open external
     * links for this web component
     */
    private static final String EXTRA_ALLOW_OPEN_EXTERNAL = "EXTRA_ALLOW_OPEN_EXTERNAL";

    private static final Logger logger2 = LoggerFactory.getLogger(InAppBrowserActivity.class);

    /**
     * Assigned only at the end of onCreate; the status bar methods dereference it and must not run
     * before that.
     */
    private Handler mainHandler;

    @Inject
    StorageAwareHost accessChecker;

    /**
     * Create an intent to start this activity.
     *
     * @param context           the context of the host application
     * @param url               the url to be displayed
     * @param title             the title to be displayed, optional
     * @param titleBar          whether the title bar is shown
     * @param appLogo           whether the app logo is shown
     * @param statusBar         whether the status bar is shown
     * @param controls          whether the controls are shown
     * @param allowOpenExternal whether links may be opened in an external app
     * @return An intent that starts this activity with the given parameters.
     */
    public static Intent createIntent(Context context, String url, String title, boolean titleBar, boolean appLogo,
                                      boolean statusBar, boolean controls, boolean allowOpenExternal) {
        Intent intent = new Intent(context, InAppBrowserActivity.class);
        // Without a title the extra is left absent, so the reading side gets null from
        // getStringExtra.
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE_BAR, titleBar);
        intent.putExtra(EXTRA_APP_LOGO, appLogo);
        intent.putExtra(EXTRA_STATUS_BAR, statusBar);
        intent.putExtra(EXTRA_CONTROLS, controls);
        intent.putExtra(EXTRA_ALLOW_OPEN_EXTERNAL, allowOpenExternal);
        return intent;
    }

    /**
     * Hides the action bar in this activity
     */
    @Override
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void hideStatusBar() {
        Window window = getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            // Posted instead of applied directly so the flag is set on the main thread after
            // pending layout work.
            mainHandler.post(() -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN));
            // The system clears the fullscreen flag on user interaction; this listener sets it
            // again 2000 ms after every visibility change, keeping the bar hidden.
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> mainHandler.postDelayed(() -> decorView.setSystemUiVisibility
                    (View.SYSTEM_UI_FLAG_FULLSCREEN), 2000));
        }
    }

    @Override
    public Toolbar getToolbar() { // TODO this can be null and should be Nullable
        return toolbar;
    }

    /**
     * Shows the action bar in this activity
     */
    @Override
    public void showActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // The toolbar is looked up again on every content change, because setContentView replaces
        // the view tree and the old reference would point at detached views.
        toolbar = ViewUtils.findView(this, ViewIds.toolbar_inapp_browser_top);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            Drawable upArrow = ContextCompat.getDrawable(this, DrawableIds.btn_home_as_up_back);
            if (upArrow != null) {
                // SRC_ATOP tints the back arrow with the action bar icon color while keeping its
                // shape from the drawable's alpha.
                upArrow.setColorFilter(ContextCompat.getColor(this, ColorResources.app_actionbar_icon_color), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
        }

        if (toolbar != null) {
            // Alpha 1.0 forces the background fully opaque whatever alpha the color resource has.
            int color = ColorUtils.withAlpha(ContextCompat.getColor(this, ColorResources.app_actionbar_background_color), 1.0f);
            toolbar.setBackgroundColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the orientation lock applies before the layout is
        // inflated.
        updateOrientationLock();
        setContentView(LayoutResources.activity_inapp_browser);

        int color = ColorUtils.withAlpha(ContextCompat.getColor(this, ColorResources.app_actionbar_background_color), 1.0f);
        ActivityResolver.applyTaskColor(this, color);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existingFragment = fragmentManager.findFragmentById(ViewIds.container_web_fragment);
        // After recreation the fragment manager restores the existing fragment; creating another
        // here would stack a second browser on top.
        if (existingFragment == null) {
            final Intent intent = getIntent();

            String title = intent.getStringExtra(EXTRA_TITLE);
            // The defaults used when an extra is missing are title bar on, logo off, status bar
            // on, controls off and external links not allowed.
            final InAppBrowserFragment inAppFragment = InAppBrowserFragment.newInstance(intent.getStringExtra(EXTRA_URL), title,
                    intent.getBooleanExtra(EXTRA_TITLE_BAR, true),
                    intent.getBooleanExtra(EXTRA_APP_LOGO, false),
                    intent.getBooleanExtra(EXTRA_STATUS_BAR, true),
                    intent.getBooleanExtra(EXTRA_CONTROLS, false),
                    intent.getBooleanExtra(EXTRA_ALLOW_OPEN_EXTERNAL, false),
                    true);
            // The close listener is set only on a newly created fragment; after recreation the
            // restored fragment keeps whatever listener it holds.
            inAppFragment.setCloseListener(this);

            fragmentManager.beginTransaction().replace(ViewIds.container_web_fragment,
                    inAppFragment).commit();
        }

        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void showStatusBar() {
        Window window = getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            // The listener must go first, or clearing the flag below would start the delayed
            // re-hide again.
            decorView.setOnSystemUiVisibilityChangeListener(null);
            // Clears every pending re-hide callback posted by hideStatusBar, and also any other
            // message on this handler.
            mainHandler.removeCallbacksAndMessages(null);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // An empty or null title hides the title area instead of showing a blank one; the home
            // area is always shown.
            actionBar.setDisplayShowTitleEnabled(!TextUtils.isEmpty(title));
            actionBar.setDisplayShowHomeEnabled(true);
        }
        super.setTitle(title);
    }

    @Override
    protected void setComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    public void setLogoVisible(boolean logoVisible, boolean animated) {
        if (toolbar != null) {
            View actionBarLogo = toolbar.findViewById(ViewIds.img_actionbar_logo);
            if (actionBarLogo != null) {
                actionBarLogo.setVisibility(logoVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void showPageWithOptions(String id, Integer deepLinkId, String title, Bundle bundle, TransitionType transitionType) {
        // The check result arrives asynchronously; the page opens only when the id exists,
        // otherwise the id is removed from the store.
        accessChecker.exists(id).subscribe(aBoolean -> {

                    if (aBoolean) {
                        ActivityResolver.startActivityWithTransition(InAppBrowserActivity.this, PurplePresenterActivity.createIntent(InAppBrowserActivity.this, id,
                                deepLinkId, title, bundle, transitionType), transitionType);
                    } else {
                        accessChecker.remove(id);
                    }
                }, throwable -> logger2.warn("Error while checking for access to open content with id {}:", id, throwable));
    }

    @Override
    public void showPageWithFlags(String location, boolean allowExternal, boolean titleBar, boolean logo, boolean statusBar, boolean controls) {
        // An empty or null location is ignored, so no browser opens without a URL.
        if (!TextUtils.isEmpty(location)) {
            // Opens a new browser activity on top of this one with no title; the current page
            // stays on the back stack.
            startActivity(InAppBrowserActivity.createIntent(this, location, null, titleBar, logo, statusBar, controls, allowExternal));
        }
    }

    @Override
    public void showFragment(Fragment fragment) {

    }

    @Override
    public void showDialog(PageEntry entry) {
    }

    @Override
    public void showScreen(String screen) {
        ActivityNavigation.showPage(this, screen);
    }

    @Override
    public void setOverlayActionBar(boolean overlay) {
        // not implemented
    }

    @Override
    public void setToolbarScrolling(boolean enabled) {
        // not implemented
    }

}
