package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.kiosk.KioskModuleProvider;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.actionurl.ActionUrlManager2;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new KioskContext on every get(); it holds no instance itself, so
 * any scoping has to come from the component wrapping it.
 */
public final class KioskContextFactory implements Factory<KioskContext> {

    /**
     * Field names do not match their element types; the constructor argument order is what decides
     * which provider goes where, not the names.
     */
    private final Provider<KioskModuleProvider> kioskProvider;

    private final Provider<ContentManager> contentManagerProvider;

    private final Provider<KioskAnalytics> kioskIssueProvider;

    private final Provider<PushManager> pushManagerProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<ByteStorage> appStateProvider;

    private final Provider<PreferenceStore> appSessionProvider;

    private final Provider<AppMenuView> menuProvider;

    private final Provider<PageRepository> lifecycleProvider;

    private final Provider<FontLoader> sessionTrackerProvider;


    private final Provider<NamedInitializer> downloadManagerProvider;

    private final Provider<StorageAwareHost> contentFilterProvider;

    private final Provider<ActionUrlManager2> preferencesProvider;


    private final Provider<MenuItemsListener> configProvider;

    private final Provider<ErrorReporter> storageProvider;

    private final Provider<ConnectivityMonitor> connectivityProvider;

    private final Provider<AppConfig> appConfigProvider;

    private final Provider<TrackingManager> trackingManagerProvider;

    private final Provider<AppLifecycleSource> eventBusProvider;

    /**
     * Stores the nineteen providers without calling them, so nothing is created until get() runs.
     */
    public KioskContextFactory(Provider<KioskModuleProvider> kioskProvider,
                               Provider<ContentManager> contentManagerProvider,
                               Provider<KioskAnalytics> kioskIssueProvider,
                               Provider<PushManager> pushManagerProvider,
                               Provider<ActionUrlManager> actionUrlManagerProvider,
                               Provider<ByteStorage> appStateProvider,
                               Provider<PreferenceStore> appSessionProvider,
                               Provider<AppMenuView> menuProvider,
                               Provider<PageRepository> lifecycleProvider,
                               Provider<FontLoader> sessionTrackerProvider,
                               Provider<NamedInitializer> downloadManagerProvider,
                               Provider<StorageAwareHost> contentFilterProvider,
                               Provider<ActionUrlManager2> preferencesProvider,
                               Provider<MenuItemsListener> configProvider,
                               Provider<ErrorReporter> storageProvider,
                               Provider<ConnectivityMonitor> connectivityProvider,
                               Provider<AppConfig> appConfigProvider,
                               Provider<TrackingManager> trackingManagerProvider,
                               Provider<AppLifecycleSource> eventBusProvider) {
        this.kioskProvider = kioskProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.kioskIssueProvider = kioskIssueProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.appStateProvider = appStateProvider;
        this.appSessionProvider = appSessionProvider;
        this.menuProvider = menuProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionTrackerProvider = sessionTrackerProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.contentFilterProvider = contentFilterProvider;
        this.preferencesProvider = preferencesProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.connectivityProvider = connectivityProvider;
        this.appConfigProvider = appConfigProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Static entry point for generated component code; it does the same as the constructor.
     */
    public static KioskContextFactory create(
            Provider<KioskModuleProvider> kioskProvider, 
            Provider<ContentManager> contentManagerProvider, 
            Provider<KioskAnalytics> kioskIssueProvider, 
            Provider<PushManager> pushManagerProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<ByteStorage> appStateProvider,
            Provider<PreferenceStore> appSessionProvider,
            Provider<AppMenuView> menuProvider,
            Provider<PageRepository> lifecycleProvider,
            Provider<FontLoader> sessionTrackerProvider,
            Provider<NamedInitializer> downloadManagerProvider,
            Provider<StorageAwareHost> contentFilterProvider,
            Provider<ActionUrlManager2> preferencesProvider,
            Provider<MenuItemsListener> configProvider,
            Provider<ErrorReporter> storageProvider,
            Provider<ConnectivityMonitor> connectivityProvider,
            Provider<AppConfig> appConfigProvider,
            Provider<TrackingManager> trackingManagerProvider,
            Provider<AppLifecycleSource> eventBusProvider) {
        return new KioskContextFactory(kioskProvider, contentManagerProvider, kioskIssueProvider, 
                pushManagerProvider, actionUrlManagerProvider, appStateProvider, appSessionProvider, menuProvider, 
                lifecycleProvider, sessionTrackerProvider, downloadManagerProvider, contentFilterProvider, 
                preferencesProvider, configProvider, storageProvider, connectivityProvider, appConfigProvider, 
                trackingManagerProvider,
                eventBusProvider);
    }

    /**
     * Resolves only the first provider eagerly; the other eighteen go on as Provider objects so
     * AppModule can decide when, or whether, to call them.
     */
    public static KioskContext provideKioskFromProviders(Provider<KioskModuleProvider> kioskProvider, 
                                               Provider<ContentManager> contentManagerProvider, 
                                               Provider<KioskAnalytics> kioskIssueProvider, 
                                               Provider<PushManager> pushManagerProvider,
                                               Provider<ActionUrlManager> actionUrlManagerProvider,
                                               Provider<ByteStorage> appStateProvider,
                                               Provider<PreferenceStore> appSessionProvider,
                                               Provider<AppMenuView> menuProvider,
                                               Provider<PageRepository> lifecycleProvider,
                                               Provider<FontLoader> sessionTrackerProvider,
                                               Provider<NamedInitializer> downloadManagerProvider,
                                               Provider<StorageAwareHost> contentFilterProvider,
                                               Provider<ActionUrlManager2> preferencesProvider,
                                               Provider<MenuItemsListener> configProvider,
                                               Provider<ErrorReporter> storageProvider,
                                               Provider<ConnectivityMonitor> connectivityProvider,
                                               Provider<AppConfig> appConfigProvider,
                                               Provider<TrackingManager> trackingManagerProvider,
                                               Provider<AppLifecycleSource> eventBusProvider) {
        // Only kioskProvider is unwrapped here, so a failure in that provider surfaces before
        // AppModule is reached.
        return provideKioskContext(
                kioskProvider.get(), contentManagerProvider, kioskIssueProvider, 
                pushManagerProvider, actionUrlManagerProvider, appStateProvider, appSessionProvider, 
                menuProvider, lifecycleProvider, sessionTrackerProvider, downloadManagerProvider, 
                contentFilterProvider, preferencesProvider, configProvider, storageProvider, 
                connectivityProvider, appConfigProvider, trackingManagerProvider, eventBusProvider);
    }

    /**
     * The argument order must match AppModule.provideKioskController exactly, because several
     * parameters are neighbours of related types and a swap may still compile when types coincide.
     */
    public static KioskContext provideKioskContext(KioskModuleProvider kioskProvider, 
                                      Provider<ContentManager> contentManagerProvider, 
                                      Provider<KioskAnalytics> kioskIssueProvider, 
                                      Provider<PushManager> pushManagerProvider,
                                      Provider<ActionUrlManager> actionUrlManagerProvider,
                                      Provider<ByteStorage> appStateProvider,
                                      Provider<PreferenceStore> appSessionProvider,
                                      Provider<AppMenuView> menuProvider,
                                      Provider<PageRepository> lifecycleProvider,
                                      Provider<FontLoader> sessionTrackerProvider,
                                      Provider<NamedInitializer> downloadManagerProvider,
                                      Provider<StorageAwareHost> contentFilterProvider,
                                      Provider<ActionUrlManager2> preferencesProvider,
                                      Provider<MenuItemsListener> configProvider,
                                      Provider<ErrorReporter> storageProvider,
                                      Provider<ConnectivityMonitor> connectivityProvider,
                                      Provider<AppConfig> appConfigProvider,
                                      Provider<TrackingManager> trackingManagerProvider,
                                      Provider<AppLifecycleSource> eventBusProvider) {
        KioskContext provided = AppModule.provideKioskController(
                kioskProvider, contentManagerProvider, kioskIssueProvider, 
                pushManagerProvider, actionUrlManagerProvider, appStateProvider, 
                appSessionProvider, menuProvider, lifecycleProvider, sessionTrackerProvider, 
                downloadManagerProvider, contentFilterProvider, preferencesProvider, 
                configProvider, storageProvider, connectivityProvider, appConfigProvider, 
                trackingManagerProvider,
                eventBusProvider);
        // A null from the module method ends here with a NullPointerException carrying this
        // message, instead of failing later at the point of use.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Each call delegates afresh, so two get() calls return two separately provided contexts
     * unless the module caches.
     */
    @Override
    public KioskContext get() {
        return provideKioskFromProviders(
                kioskProvider, contentManagerProvider, kioskIssueProvider, pushManagerProvider, 
                actionUrlManagerProvider, appStateProvider, appSessionProvider, menuProvider, 
                lifecycleProvider, sessionTrackerProvider, downloadManagerProvider, contentFilterProvider, 
                preferencesProvider, configProvider, storageProvider, connectivityProvider, 
                appConfigProvider, trackingManagerProvider, eventBusProvider);
    }
}
