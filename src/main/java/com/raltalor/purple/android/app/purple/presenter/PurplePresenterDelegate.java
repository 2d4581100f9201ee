/*
 * Supplies the AppComponent services for a presenter screen, mostly by returning objects handed to
 * its constructor and by reading kiosk services from the KioskContext on each call. It also
 * resolves the active presenter module from the activity's launch intent in the same way as
 * PurplePresenterActivity, and performs two navigations: back to the kiosk activity, and on to
 * another presenter activity, which finishes the current one.
 */
package com.raltalor.purple.android.app.purple.presenter;

import android.content.Intent;
import android.net.Uri;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.ui.AppBootstrap;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.android.ui.PageSource;

import org.slf4j.LoggerFactory;

/**
 * {@link AppComponent} backed by a {@link PurplePresenterActivity}.
 */
class PurplePresenterDelegate implements AppComponent {

    static {
        LoggerFactory.getLogger(PurplePresenterDelegate.class);
    }

    private final AppConfig config;

    private final ActionUrlManager actionUrlManager;

    private final EventTracker presenterCallbacks;

    private final ByteStorage statusBar;

    private final BookmarkManager bookmarks;

    private final PurplePresenterActivity activity;

    private final AppMenuView menuFactory;

    private final PageSource presenterModules;

    private final KioskContext kioskComponent;

    private final ActionUrlParameterManager trackingManager;

    PurplePresenterDelegate(PurplePresenterActivity activity, AppMenuView menuFactory, ActionUrlManager actionUrlManager,
                            AppConfig config, PreferenceStore store, EventTracker presenterCallbacks, ByteStorage statusBar,
                            BookmarkManager bookmarks, PageSource modules, MenuItemsListener listener,
                            KioskContext kioskComponent, ActionUrlParameterManager trackingManager) {

        this.kioskComponent = kioskComponent;
        this.activity = activity;
        this.menuFactory = menuFactory;
        this.actionUrlManager = actionUrlManager;
        this.config = config;
        this.presenterCallbacks = presenterCallbacks;
        this.statusBar = statusBar;
        this.bookmarks = bookmarks;
        this.presenterModules = modules;
        this.trackingManager = trackingManager;
    }

    @Override
    public KioskContext getKioskSession() {
        return kioskComponent;
    }

    @Override
    public AppBootstrap getAppBootstrap() {
        // Needs the launch intent to carry extras; the id falls back to the config default when
        // EXTRA_CONTENT_PRESENTER is absent, and an unknown id yields null.
        String presenterId = this.activity.getIntent().getExtras().getString("EXTRA_CONTENT_PRESENTER", this.presenterModules.getCurrentId());
        return this.presenterModules.getPage(presenterId);
    }

    @Override
    public SubscriptionService getKioskLoader() {
        // Each kiosk getter asks the KioskContext at call time instead of keeping its own copy.
        return kioskComponent.getPurchaseManager();
    }

    @Override
    public ContentManager getKioskContent() {
        return kioskComponent.getContentManager();
    }

    @Override
    public void clearCaches() {
        // Only navigates: it opens the kiosk activity with no data URI.
        openKioskUrl(null);
    }

    @Override
    public KioskManager getKioskManager() {
        return kioskComponent.getKioskManagerInstance();
    }

    @Override
    public PageRepository getSettings() {
        // The bookmark manager is what is returned as the PageRepository.
        return bookmarks;
    }

    @Override
    public EventTracker getEventTracker() {
        return presenterCallbacks;
    }

    @Override
    public ActionUrlManager getActionUrlManager() {
        return actionUrlManager;
    }

    @Override
    public ActionUrlParameterManager getNavigator() {
        // The ActionUrlParameterManager stored as trackingManager is what getNavigator returns.
        return trackingManager;
    }

    @Override
    public AppMenuView getMenuManager() {
        return menuFactory;
    }

    @Override
    public AppConfig getConfig() {
        return config;
    }

    @Override
    public com.raltalor.purple.android.content.ContentManager getContentManager() {
        // Fetched from AndroidContentManager with the activity on each call rather than stored.
        return AndroidContentManager.getInstance(activity);
    }

    @Override
    public ByteStorage getSyncManager() {
        // The ByteStorage kept as statusBar serves as the sync manager.
        return statusBar;
    }

    public void openKioskUrl(Uri url) {
        Intent kioskIntent = PurpleKioskActivity.createIntent(activity);
        // CLEAR_TOP with SINGLE_TOP returns to an existing kiosk instance in the task, closing the
        // activities above it, and hands it this intent through onNewIntent instead of creating a
        // new instance.
        kioskIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        kioskIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A null url leaves the intent without data, which is how clearCaches calls it.
        kioskIntent.setData(url);
        ActivityResolver.start(activity, kioskIntent);
    }

    @Override
    public void openPage(String localPath, Integer version, String id, String presenterId, PageEntry bookmark) {
        // Argument order shifts here: localPath becomes the content id and id becomes the origin
        // domain of the new intent.
        Intent presenterIntent = PurplePresenterActivity.createIntent(activity,
                localPath, version, id, presenterId);
        // The bookmark extra may be null; the current activity is finished after the start so the
        // new presenter activity replaces it.
        presenterIntent.putExtra("EXTRA_BOOKMARK", bookmark);
        ActivityResolver.start(activity, presenterIntent);
        activity.finish();
    }
}
