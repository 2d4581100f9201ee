/*
 * Gives presenter code one entry point to app-wide services. The constructor fetches the
 * activity's AppComponent once, each getter forwards to one of its accessors, and createPresenter
 * builds a MultiIssuePresenter from the extras of an activity's launch intent.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;
import android.content.Intent;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.android.ui.PresenterActivity;

public class StorytellingIntentHelper {

    private final PresenterActivity component;
    private final AppComponent appComponent;

    public StorytellingIntentHelper(PresenterActivity component) {
        this.component = component;
        // Read once here, so every getter goes through the same AppComponent instance.
        this.appComponent = component.getAppComponent();
    }

    public ActionUrlManager getActionUrlManager() {
        return appComponent.getActionUrlManager();
    }

    public AppMenuView createMenuManager() {
        return appComponent.getMenuManager();
    }

    public PageRepository getPreferences() {
        return appComponent.getSettings();
    }

    public AppConfig getConfig() {
        return appComponent.getConfig();
    }

    public com.raltalor.purple.android.content.ContentManager getDownloadManager() {
        return appComponent.getContentManager();
    }

    public ContentManager getIssueContentManager() {
        return appComponent.getKioskContent();
    }

    public KioskContext createKioskCache() {
        return appComponent.getKioskSession();
    }

    public KioskManager getKioskManager() {
        return appComponent.getKioskManager();
    }

    public SubscriptionService createKioskContentManager() {
        return appComponent.getKioskLoader();
    }

    public MetadataManager getSubscriptionManager() {
        return appComponent.getNavigator();
    }

    /**
     * Exposes the stored component to callers that need accessors not wrapped here.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    public EventTracker getEventTracker() {
        return appComponent.getEventTracker();
    }

    public ByteStorage getSettings() {
        return appComponent.getSyncManager();
    }

    /**
     * Only the content id and version come from the intent; the mode and both managers are passed
     * straight through, and the stored component is not used.
     */
    public MultiIssuePresenter createPresenter(Activity activity, KioskManager kioskManager, PresenterMode mode, ActionUrlManager actionUrlManager) {
        Intent intent = activity.getIntent();
        // Null when the intent carries no content id extra.
        String contentId = intent.getStringExtra("EXTRA_CONTENT_ID");
        // -1 marks a missing version extra; for example, an intent with only a content id yields
        // version -1.
        int version = intent.getIntExtra("EXTRA_CONTENT_VERSION", -1);
        return new MultiIssuePresenter(contentId, version, mode, kioskManager, actionUrlManager);
    }

}
