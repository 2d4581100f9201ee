/*
 * Single access point to app-wide services: navigation, kiosk loading and session, content, event
 * tracking, sync, menus, config and the bootstrap, plus the clearCaches and openPage operations.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;

public interface AppComponent {

    void clearCaches();

    ActionUrlParameterManager getNavigator();

    SubscriptionService getKioskLoader();

    KioskContext getKioskSession();

    /**
     * Fully qualified because the kiosk package's ContentManager, the type KioskFileCache reads
     * versions from, differs from the content package's one returned by getContentManager.
     */
    com.raltalor.purple.android.kiosk.ContentManager getKioskContent();

    KioskManager getKioskManager();

    PageRepository getSettings();

    ContentManager getContentManager();

    EventTracker getEventTracker();

    ActionUrlManager getActionUrlManager();

    ByteStorage getSyncManager();

    AppMenuView getMenuManager();

    AppConfig getConfig();

    /**
     * index is a boxed Integer, so callers can pass null.
     */
    void openPage(String key, Integer index, String contentFrameId, String url, PageEntry unlockGroup);

    AppBootstrap getAppBootstrap();

}
