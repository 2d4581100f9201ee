/*
 * Builds the AppComponent for the presenter activity as a Dagger Factory. The constructor stores a
 * PresenterModule and eleven providers, and get() hands them to the static providePresenter
 * overloads. The first overload calls get() once on each provider. The second passes the resulting
 * instances to PresenterModule.createPresenter and rejects a null result. The module is shared by
 * every call, but the instances come from the providers at call time, so each get() builds a fresh
 * PurplePresenterDelegate from whatever the providers return at that moment.
 */
package com.raltalor.purple.android.app.purple.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.android.ui.PageSource;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<AppComponent> {

    /**
     * Supplies createPresenter and holds the activity each presenter is built for; the same module
     * serves every get() call.
     */
    private final PresenterModule presenterModule;

    private final Provider<AppMenuView> menuProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<AppConfig> configProvider;

    private final Provider<PurpleSettingsManager> settingsProvider;

    private final Provider<EventTracker> trackingProvider;

    private final Provider<ByteStorage> byteStorageProvider;

    private final Provider<BookmarkManager> bookmarksProvider;

    private final Provider<PageSource> pageSourceProvider;

    private final Provider<MenuItemsListener> menuItemsListenerProvider;

    private final Provider<KioskContext> kioskProvider;

    private final Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider;

    /**
     * Only stores references; no provider is called here, so dependencies are resolved on the
     * first get().
     */
    public PresenterFactory(PresenterModule presenterModule, Provider<AppMenuView> menuProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<AppConfig> configProvider, Provider<PurpleSettingsManager> settingsProvider, Provider<EventTracker> trackingProvider, Provider<ByteStorage> byteStorageProvider, Provider<BookmarkManager> bookmarksProvider, Provider<PageSource> pageSourceProvider, Provider<MenuItemsListener> menuItemsListenerProvider, Provider<KioskContext> kioskProvider, Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider) {
        this.presenterModule = presenterModule;
        this.menuProvider = menuProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.trackingProvider = trackingProvider;
        this.byteStorageProvider = byteStorageProvider;
        this.bookmarksProvider = bookmarksProvider;
        this.pageSourceProvider = pageSourceProvider;
        this.menuItemsListenerProvider = menuItemsListenerProvider;
        this.kioskProvider = kioskProvider;
        this.actionUrlParameterManagerProvider = actionUrlParameterManagerProvider;
    }

    /**
     * Each call goes through the providers again instead of caching, so two calls return two
     * separate presenter objects.
     */
    @Override
    public AppComponent get() {
        return providePresenter(presenterModule, menuProvider, actionUrlManagerProvider, configProvider, settingsProvider, trackingProvider, byteStorageProvider, bookmarksProvider, pageSourceProvider, menuItemsListenerProvider, kioskProvider, actionUrlParameterManagerProvider);
    }

    /**
     * Resolves the providers in parameter order, menu first and action URL parameter manager last;
     * if a provider throws, the remaining ones are not called and no presenter is created.
     */
    public static AppComponent providePresenter(PresenterModule instance, Provider<AppMenuView> menuProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<AppConfig> configProvider, Provider<PurpleSettingsManager> settingsProvider, Provider<EventTracker> trackingProvider, Provider<ByteStorage> byteStorageProvider, Provider<BookmarkManager> bookmarksProvider, Provider<PageSource> pageSourceProvider, Provider<MenuItemsListener> menuItemsListenerProvider, Provider<KioskContext> kioskProvider, Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider) {
        return providePresenter(instance, menuProvider.get(), actionUrlManagerProvider.get(), configProvider.get(), settingsProvider.get(), trackingProvider.get(), byteStorageProvider.get(), bookmarksProvider.get(), pageSourceProvider.get(), menuItemsListenerProvider.get(), kioskProvider.get(), actionUrlParameterManagerProvider.get());
    }

    /**
     * Arguments reach createPresenter by position, so changing the order in either signature
     * changes which instance fills which slot, whatever the parameter is called.
     * Preconditions.checkNotNull throws a NullPointerException with the given message if the
     * module returns null; otherwise it returns the presenter unchanged.
     */
    public static AppComponent providePresenter(PresenterModule instance, AppMenuView menuButton, ActionUrlManager actionUrlManager, AppConfig appConfig, PurpleSettingsManager appSettings, EventTracker callbacks, ByteStorage cacheSize, BookmarkManager bookmarkManager, PageSource contentFileDirectory, MenuItemsListener menuProxy, KioskContext kioskContext, ActionUrlParameterManager accountManager) {
        return Preconditions.checkNotNull(instance.createPresenter(menuButton, actionUrlManager, appConfig, appSettings, callbacks, cacheSize, bookmarkManager, contentFileDirectory, menuProxy, kioskContext, accountManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
