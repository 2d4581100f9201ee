/*
 * Dagger factory that assembles a KioskContext from nineteen dependencies. The constructor, or
 * create, stores nineteen providers. get() hands them to provideKioskFromProviders, which calls
 * only the KioskModuleProvider provider and forwards that value, with the other eighteen providers
 * still unopened, to provideKioskContext. That method calls AppModule.provideKioskContext and
 * turns a null result into a NullPointerException. The provider fields are final and set once, so
 * the only order required is construction first, then any number of get() calls.
 */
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
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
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

    /**
     * This field and the seventeen after it are never called inside this class; each is handed
     * unopened to AppModule.provideKioskContext, so whether and when its object is built is up to
     * that method. For example, if AppModule never calls byteStorageProvider, this factory creates
     * no ByteStorage.
     */
    private final Provider<ContentManager> contentManagerProvider;

    /**
     * Stays a Provider through provideKioskContext as well; kioskProvider is the one argument
     * whose type changes between the two static methods, from Provider<KioskModuleProvider> to
     * KioskModuleProvider.
     */
    private final Provider<KioskAnalytics> kioskAnalyticsProvider;

    private final Provider<PushManager> pushManagerProvider;

    /**
     * Separate from actionUrlParameterManagerProvider further down; the two travel as distinct
     * arguments, fifth and thirteenth in every parameter list here.
     */
    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<ByteStorage> byteStorageProvider;

    /**
     * If this provider is backed by PreferenceStoreFactory, each call yields the
     * PurpleSettingsManager from that factory's own provider, cast to PreferenceStore, rather than
     * a separate object.
     */
    private final Provider<PreferenceStore> preferenceStoreProvider;

    private final Provider<AppMenuView> menuProvider;

    /**
     * If backed by PageRepositoryFactory, each call returns the BookmarkManager instance itself as
     * the PageRepository.
     */
    private final Provider<PageRepository> pageRepositoryProvider;

    private final Provider<FontLoader> fontLoaderProvider;


    private final Provider<NamedInitializer> namedInitializerProvider;

    private final Provider<StorageAwareHost> storageAwareHostProvider;

    private final Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider;


    /**
     * If backed by MenuItemsListenerFactory, each call resolves a UserRoleManager and runs
     * AppModule.provideMenuItemsListener anew, since that factory keeps nothing.
     */
    private final Provider<MenuItemsListener> menuItemsListenerProvider;

    private final Provider<ErrorReporter> errorReporterProvider;

    private final Provider<ConnectivityMonitor> connectivityProvider;

    /**
     * AppConfig is also consumed by HttpUrlFactory, IntentProviderFactory and PageSourceFactory.
     * None of them caches, so whether they all see one AppConfig depends on the AppConfig
     * providers they are given, not on these factories.
     */
    private final Provider<AppConfig> appConfigProvider;

    private final Provider<TrackingManager> trackingManagerProvider;

    /**
     * Last in every parameter list here. A new dependency has to be added at the same position in
     * the constructor, create, provideKioskFromProviders, provideKioskContext, get and the
     * AppModule method, or the calls stop lining up.
     */
    private final Provider<AppLifecycleSource> appLifecycleSourceProvider;

    /**
     * Stores the nineteen providers without calling them, so nothing is created until get() runs.
     */
    public KioskContextFactory(Provider<KioskModuleProvider> kioskProvider,
                               Provider<ContentManager> contentManagerProvider,
                               Provider<KioskAnalytics> kioskAnalyticsProvider,
                               Provider<PushManager> pushManagerProvider,
                               Provider<ActionUrlManager> actionUrlManagerProvider,
                               Provider<ByteStorage> byteStorageProvider,
                               Provider<PreferenceStore> preferenceStoreProvider,
                               Provider<AppMenuView> menuProvider,
                               Provider<PageRepository> pageRepositoryProvider,
                               Provider<FontLoader> fontLoaderProvider,
                               Provider<NamedInitializer> namedInitializerProvider,
                               Provider<StorageAwareHost> storageAwareHostProvider,
                               Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider,
                               Provider<MenuItemsListener> menuItemsListenerProvider,
                               Provider<ErrorReporter> errorReporterProvider,
                               Provider<ConnectivityMonitor> connectivityProvider,
                               Provider<AppConfig> appConfigProvider,
                               Provider<TrackingManager> trackingManagerProvider,
                               Provider<AppLifecycleSource> appLifecycleSourceProvider) {
        // Plain assignments without null checks, so a null provider goes unnoticed until get().
        // There it fails at once for kioskProvider, or for the others wherever AppModule first
        // calls it.
        this.kioskProvider = kioskProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.kioskAnalyticsProvider = kioskAnalyticsProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.byteStorageProvider = byteStorageProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.menuProvider = menuProvider;
        this.pageRepositoryProvider = pageRepositoryProvider;
        this.fontLoaderProvider = fontLoaderProvider;
        this.namedInitializerProvider = namedInitializerProvider;
        this.storageAwareHostProvider = storageAwareHostProvider;
        this.actionUrlParameterManagerProvider = actionUrlParameterManagerProvider;
        this.menuItemsListenerProvider = menuItemsListenerProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.connectivityProvider = connectivityProvider;
        this.appConfigProvider = appConfigProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        // No field is reassigned after this point. Concurrent get() calls therefore share only
        // these providers, and any synchronisation must come from the providers or from AppModule.
        this.appLifecycleSourceProvider = appLifecycleSourceProvider;
    }

    /**
     * Static entry point for generated component code; it does the same as the constructor.
     */
    public static KioskContextFactory create(
            Provider<KioskModuleProvider> kioskProvider, 
            Provider<ContentManager> contentManagerProvider, 
            Provider<KioskAnalytics> kioskAnalyticsProvider, 
            Provider<PushManager> pushManagerProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<ByteStorage> byteStorageProvider,
            Provider<PreferenceStore> preferenceStoreProvider,
            Provider<AppMenuView> menuProvider,
            Provider<PageRepository> pageRepositoryProvider,
            Provider<FontLoader> fontLoaderProvider,
            Provider<NamedInitializer> namedInitializerProvider,
            Provider<StorageAwareHost> storageAwareHostProvider,
            Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider,
            Provider<MenuItemsListener> menuItemsListenerProvider,
            Provider<ErrorReporter> errorReporterProvider,
            Provider<ConnectivityMonitor> connectivityProvider,
            Provider<AppConfig> appConfigProvider,
            Provider<TrackingManager> trackingManagerProvider,
            Provider<AppLifecycleSource> appLifecycleSourceProvider) {
        // All nineteen parameter types are distinct Provider types, so swapping two arguments in
        // this call is a compile error rather than a silent miswiring.
        return new KioskContextFactory(kioskProvider, contentManagerProvider, kioskAnalyticsProvider, 
                pushManagerProvider, actionUrlManagerProvider, byteStorageProvider, preferenceStoreProvider, menuProvider, 
                pageRepositoryProvider, fontLoaderProvider, namedInitializerProvider, storageAwareHostProvider, 
                actionUrlParameterManagerProvider, menuItemsListenerProvider, errorReporterProvider, connectivityProvider, appConfigProvider, 
                trackingManagerProvider,
                appLifecycleSourceProvider);
    }

    /**
     * Resolves only the first provider eagerly; the other eighteen go on as Provider objects so
     * AppModule can decide when, or whether, to call them.
     */
    public static KioskContext provideKioskFromProviders(Provider<KioskModuleProvider> kioskProvider, 
                                               Provider<ContentManager> contentManagerProvider, 
                                               Provider<KioskAnalytics> kioskAnalyticsProvider, 
                                               Provider<PushManager> pushManagerProvider,
                                               Provider<ActionUrlManager> actionUrlManagerProvider,
                                               Provider<ByteStorage> byteStorageProvider,
                                               Provider<PreferenceStore> preferenceStoreProvider,
                                               Provider<AppMenuView> menuProvider,
                                               Provider<PageRepository> pageRepositoryProvider,
                                               Provider<FontLoader> fontLoaderProvider,
                                               Provider<NamedInitializer> namedInitializerProvider,
                                               Provider<StorageAwareHost> storageAwareHostProvider,
                                               Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider,
                                               Provider<MenuItemsListener> menuItemsListenerProvider,
                                               Provider<ErrorReporter> errorReporterProvider,
                                               Provider<ConnectivityMonitor> connectivityProvider,
                                               Provider<AppConfig> appConfigProvider,
                                               Provider<TrackingManager> trackingManagerProvider,
                                               Provider<AppLifecycleSource> appLifecycleSourceProvider) {
        // Only kioskProvider is unwrapped here, so a failure in that provider surfaces before
        // AppModule is reached.
        return provideKioskContext(
                kioskProvider.get(), contentManagerProvider, kioskAnalyticsProvider, 
                pushManagerProvider, actionUrlManagerProvider, byteStorageProvider, preferenceStoreProvider, 
                menuProvider, pageRepositoryProvider, fontLoaderProvider, namedInitializerProvider, 
                storageAwareHostProvider, actionUrlParameterManagerProvider, menuItemsListenerProvider, errorReporterProvider, 
                connectivityProvider, appConfigProvider, trackingManagerProvider, appLifecycleSourceProvider);
    }

    /**
     * The argument order must match AppModule.provideKioskContext exactly, because several
     * parameters are neighbours of related types and a swap may still compile when types coincide.
     */
    public static KioskContext provideKioskContext(KioskModuleProvider kioskProvider, 
                                      Provider<ContentManager> contentManagerProvider, 
                                      Provider<KioskAnalytics> kioskAnalyticsProvider, 
                                      Provider<PushManager> pushManagerProvider,
                                      Provider<ActionUrlManager> actionUrlManagerProvider,
                                      Provider<ByteStorage> byteStorageProvider,
                                      Provider<PreferenceStore> preferenceStoreProvider,
                                      Provider<AppMenuView> menuProvider,
                                      Provider<PageRepository> pageRepositoryProvider,
                                      Provider<FontLoader> fontLoaderProvider,
                                      Provider<NamedInitializer> namedInitializerProvider,
                                      Provider<StorageAwareHost> storageAwareHostProvider,
                                      Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider,
                                      Provider<MenuItemsListener> menuItemsListenerProvider,
                                      Provider<ErrorReporter> errorReporterProvider,
                                      Provider<ConnectivityMonitor> connectivityProvider,
                                      Provider<AppConfig> appConfigProvider,
                                      Provider<TrackingManager> trackingManagerProvider,
                                      Provider<AppLifecycleSource> appLifecycleSourceProvider) {
        // Receives the resolved KioskModuleProvider plus eighteen untouched providers. Nothing
        // here catches, so any exception from AppModule, or from a provider it calls, propagates
        // out of get() unchanged.
        KioskContext provided = AppModule.provideKioskContext(
                kioskProvider, contentManagerProvider, kioskAnalyticsProvider, 
                pushManagerProvider, actionUrlManagerProvider, byteStorageProvider, 
                preferenceStoreProvider, menuProvider, pageRepositoryProvider, fontLoaderProvider, 
                namedInitializerProvider, storageAwareHostProvider, actionUrlParameterManagerProvider, 
                menuItemsListenerProvider, errorReporterProvider, connectivityProvider, appConfigProvider, 
                trackingManagerProvider,
                appLifecycleSourceProvider);
        // A null from the module method ends here with a NullPointerException carrying this
        // message, instead of failing later at the point of use.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        // Returns exactly the object AppModule built, without wrapping, so its identity and
        // lifetime are whatever the module decides.
        return provided;
    }

    /**
     * Each call delegates afresh, so two get() calls return two separately provided contexts
     * unless the module caches.
     */
    @Override
    public KioskContext get() {
        // kioskProvider.get() runs on every call here. With an unscoped KioskModuleProvider
        // binding, two get() calls therefore mean two KioskModuleProvider lookups and two
        // AppModule.provideKioskContext calls.
        return provideKioskFromProviders(
                kioskProvider, contentManagerProvider, kioskAnalyticsProvider, pushManagerProvider, 
                actionUrlManagerProvider, byteStorageProvider, preferenceStoreProvider, menuProvider, 
                pageRepositoryProvider, fontLoaderProvider, namedInitializerProvider, storageAwareHostProvider, 
                actionUrlParameterManagerProvider, menuItemsListenerProvider, errorReporterProvider, connectivityProvider, 
                appConfigProvider, trackingManagerProvider, appLifecycleSourceProvider);
    }
}
