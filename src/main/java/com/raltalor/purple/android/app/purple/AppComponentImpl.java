package com.raltalor.purple.android.app.purple;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.IntentProvider;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.ResourceProvider;
import com.raltalor.purple.android.app.SharedPreferencesHelper;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.UserRoleProvider;
import com.raltalor.purple.android.app.bookmarks.BookmarkRepository;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.helper.AppControllerHelper;
import com.raltalor.purple.android.app.menu.MenuManager;
import com.raltalor.purple.android.app.purple.about.AppInfoActivity;
import com.raltalor.purple.android.app.purple.about.AppInfoActivity_MembersInjector;
import com.raltalor.purple.android.app.purple.actionurl.ContentActionUrlHandler;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkItemView;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkItemView_MembersInjector;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkListFragment;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkListFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkViewModel;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkViewModel_Factory;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarksFragment;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarksFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.config.AppConfig_Factory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectActivity;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectActivity_MembersInjector;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectFragment;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectViewModel;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectViewModel_Factory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerDiscoveryViewModel;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerDiscoveryViewModel_Factory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerModule;
import com.raltalor.purple.android.app.purple.connect.composer.ConnectivityLiveData_Factory;
import com.raltalor.purple.android.app.purple.connect.composer.ProvideComposerOkHttpClientFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ProvideComposerRetrofitBuilderFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ProvideComposerSerializerConfigFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ProvideComposerSerializerFactory;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ComposerDiscoveryManager;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ComposerDiscoveryManager_Factory;
import com.raltalor.purple.android.app.purple.controller.AppController;
import com.raltalor.purple.android.app.purple.controller.AppController_Factory;
import com.raltalor.purple.android.app.purple.download.DownloadFragment;
import com.raltalor.purple.android.app.purple.download.DownloadFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager_Factory;
import com.raltalor.purple.android.app.purple.kiosk.KioskConfiguration;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity_MembersInjector;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskModule;
import com.raltalor.purple.android.app.purple.menu.AppMenuFragment;
import com.raltalor.purple.android.app.purple.menu.AppMenuFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.menu.AppMenuViewModel;
import com.raltalor.purple.android.app.purple.menu.AppMenuViewModel_Factory;
import com.raltalor.purple.android.app.purple.menu.PurpleAppMenuManager;
import com.raltalor.purple.android.app.purple.menu.PurpleAppMenuManager_Factory;
import com.raltalor.purple.android.app.purple.onboarding.OnboardingFragment;
import com.raltalor.purple.android.app.purple.onboarding.OnboardingFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.onboarding.OnboardingViewModel;
import com.raltalor.purple.android.app.purple.onboarding.OnboardingViewModel_Factory;
import com.raltalor.purple.android.app.purple.presenter.ProvidePresenterHelperFactory;
import com.raltalor.purple.android.app.purple.presenter.ProvidePresenterTrackingHelperFactory;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity_MembersInjector;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterModule;
import com.raltalor.purple.android.app.purple.push.FcmIntentService;
import com.raltalor.purple.android.app.purple.push.FcmIntentService_MembersInjector;
import com.raltalor.purple.android.app.purple.push.PushHandler;
import com.raltalor.purple.android.app.purple.push.PushMessageHandler;
import com.raltalor.purple.android.app.purple.push.PushNotificationManager;
import com.raltalor.purple.android.app.purple.push.PushRegistrationAPI;
import com.raltalor.purple.android.app.purple.rating.RatingDialogFragment;
import com.raltalor.purple.android.app.purple.rating.RatingDialogFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.rating.RatingManager;
import com.raltalor.purple.android.app.purple.rating.RatingManager_Factory;
import com.raltalor.purple.android.app.purple.settings.AppSettings;
import com.raltalor.purple.android.app.purple.settings.DeleteContentDialogFragment;
import com.raltalor.purple.android.app.purple.settings.DeleteContentDialogFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.settings.DeleteContentPreference;
import com.raltalor.purple.android.app.purple.settings.DeleteContentPreference_MembersInjector;
import com.raltalor.purple.android.app.purple.settings.DeleteContentViewModel;
import com.raltalor.purple.android.app.purple.settings.DeleteContentViewModel_Factory;
import com.raltalor.purple.android.app.purple.settings.MoveContentDialogFragment;
import com.raltalor.purple.android.app.purple.settings.MoveContentDialogFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.settings.MoveContentPreference;
import com.raltalor.purple.android.app.purple.settings.MoveContentPreference_MembersInjector;
import com.raltalor.purple.android.app.purple.settings.MoveContentViewModel;
import com.raltalor.purple.android.app.purple.settings.MoveContentViewModel_Factory;
import com.raltalor.purple.android.app.purple.settings.SettingsActivity;
import com.raltalor.purple.android.app.purple.settings.SettingsFragment;
import com.raltalor.purple.android.app.purple.settings.SettingsFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.settings.SettingsHelper;
import com.raltalor.purple.android.app.purple.settings.SettingsPreviewFragment;
import com.raltalor.purple.android.app.purple.settings.SettingsTrackingFragment;
import com.raltalor.purple.android.app.purple.settings.StoragePreference;
import com.raltalor.purple.android.app.purple.settings.StoragePreference_MembersInjector;
import com.raltalor.purple.android.app.purple.settings.TrackingPreference;
import com.raltalor.purple.android.app.purple.settings.TrackingPreference_MembersInjector;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;
import com.raltalor.purple.android.app.purple.splash.SplashActivity_MembersInjector;
import com.raltalor.purple.android.app.purple.status.AppStatusAPI;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialog;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialog_MembersInjector;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager_Factory;
import com.raltalor.purple.android.app.purple.tracking.InstallReceiver;
import com.raltalor.purple.android.app.purple.tracking.InstallReceiver_MembersInjector;
import com.raltalor.purple.android.app.purple.usage.AppUsageTracker;
import com.raltalor.purple.android.app.purple.usage.AppUsageTracker_Factory;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.di.ProvideConnectivityManagerFactory;
import com.raltalor.purple.android.di.ProvideContextFactory;
import com.raltalor.purple.android.di.ProvidePackageInfoFactory;
import com.raltalor.purple.android.di.ProvideResourcesFactory;
import com.raltalor.purple.android.di.auth.AuthenticationManager;
import com.raltalor.purple.android.di.device.DeviceInfo;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.KioskTracker;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;
import com.raltalor.purple.android.viewer.PresenterHelper;
import com.raltalor.purple.android.viewer.PresenterManager;
import com.raltalor.purple.android.viewer.PresenterTrackingHelper;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.HttpUrl;

import org.simpleframework.xml.Serializer;

import retrofit2.Retrofit;

/**
 * Dependency graph of the application with its activity subcomponents.
 */
public final class AppComponentImpl implements PurpleApplicationComponent {
    private Application application;
    private Provider<Application> applicationProvider;
    private Provider<AppSettings> appSettingsProvider;
    private Provider<AppController> appControllerProvider;
    private ProvideAppControllerHelperFactory appControllerHelperFactory;
    private Provider<AppConfig> appConfigProvider;
    private ProvidePackageInfoFactory packageInfoFactory;
    private ProvideContextFactory contextFactory;
    private ProvideResourcesFactory resourcesFactory;
    private Provider<DeviceInfo> deviceInfoProvider;
    private Provider<UserManager> userManagerProvider;
    private ProvideUserManagerFactory userManagerFactory;
    private Provider<AuthenticationManager> authenticationManagerProvider;
    private ProvideConnectivityManagerFactory connectivityManagerFactory;
    private Provider<ConnectivityMonitor> connectivityMonitorProvider;
    private Provider<ResourceManager> resourceManagerProvider;
    private Provider<ResourceProvider> resourceProviderProvider;
    private ProvidePreferenceStoreFactory preferenceStoreFactory;
    private Provider<ActionUrlManager> actionUrlManagerProvider;
    private Provider<PushNotificationManager> pushNotificationManagerProvider;
    private Provider<Interceptor> authenticationInterceptorProvider;
    private Provider<Interceptor> defaultInterceptorProvider;
    private Provider<Set<Interceptor>> interceptorsProvider;
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<HttpUrl> baseUrlProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<PushRegistrationAPI> pushRegistrationApiProvider;
    private Provider<PushMessageHandler> pushMessageHandlerProvider;
    private Provider<PushManager> pushManagerProvider;
    private Provider<ErrorReporter> errorReporterProvider;
    private Provider<TrackingManager> trackingManagerProvider;
    private Provider<PresenterManager> presenterManagerProvider;
    private Provider<KioskConfiguration> kioskConfigurationProvider;
    private ProvideContentManagerFactory contentManagerFactory;
    private Provider<KioskTracker> kioskTrackerProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;
    private Provider<Serializer> serializerProvider;
    private Provider<PurpleAppMenuManager> purpleAppMenuManagerProvider;
    private Provider<MenuManager> menuManagerProvider;
    private Provider<BookmarkDatabase> bookmarkDatabaseProvider;
    private Provider<BookmarkManager> bookmarkManagerProvider;
    private Provider<BookmarkRepository> bookmarkRepositoryProvider;
    private Provider<StorageAwareHost> storageAwareHostProvider;
    private Provider<UserRoleManager> userRoleManagerProvider;
    private ProvideUserRoleProviderFactory userRoleProviderFactory;
    private ProvideServerConfigurationFactory serverConfigurationFactory;
    private Provider<AppUsageTracker> appUsageTrackerProvider;
    private ProvideUsageTrackerFactory usageTrackerFactory;
    private Provider<KioskContext> kioskContextProvider;
    private Provider<AppStatusAPI> appStatusApiProvider;
    private Provider<AppStatusManager> appStatusManagerProvider;
    private Provider<ApplicationObserver> applicationObserverProvider;
    private Provider<ContentActionUrlHandler> actionUrlHandlerProvider;
    private Provider<ActionUrlRouter> actionUrlRouterProvider;
    private Provider<PushHandler> pushHandlerProvider;
    private Provider<AppInitializationManager> appInitializationManagerProvider;
    private Provider<RatingManager> ratingManagerProvider;
    private Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider;
    private Provider<KioskManager> kioskManagerProvider;
    private Provider<ContentUrlFactory> contentUrlFactoryProvider;
    private Provider<SubscriptionService> subscriptionServiceProvider;
    private Provider<IntentProvider> intentProviderProvider;

    /**
     * Construction only goes through AppBuilderImpl.build, which has already rejected a missing
     * application, so initialize can read it without a null check.
     */
    private AppComponentImpl(AppBuilderImpl appBuilderParam) {
        initialize(appBuilderParam);
    }

    /**
     * Wires every provider of the application graph once, in dependency order. Each create call
     * captures the provider fields it is given at that moment, so a field must be assigned before
     * any later line passes it on. Moving a line above one of its inputs would hand a null
     * provider to the factory, and that only fails later, when get() is first called.
     */
    private void initialize(AppBuilderImpl appBuilderParam) {
        // InstanceFactory hands back the same Application object on every get(), so every consumer
        // shares the instance given to the builder.
        this.applicationProvider =
            InstanceFactory.create(appBuilderParam.application);

        // DoubleCheck.provider memoizes the first get() for the life of this component, so this
        // and every other DoubleCheck-wrapped binding below is a singleton of the graph. Bindings
        // stored as a bare factory, such as appControllerHelperFactory, are not wrapped and are
        // produced anew on each get().
        this.appSettingsProvider =
            DoubleCheck.provider(ProvideAppSettingsFactory.create(this.applicationProvider));

        this.appControllerProvider =
            DoubleCheck.provider(AppController_Factory.create());

        // This is not wrapped in DoubleCheck, so each get() calls the provide method again. It
        // still wraps the single memoized AppController.
        this.appControllerHelperFactory =
            ProvideAppControllerHelperFactory.create(this.appControllerProvider);

        // AppConfig needs the settings and the helper factory, so both must be assigned above this
        // line.
        this.appConfigProvider =
            DoubleCheck.provider(
                AppConfig_Factory.create(this.applicationProvider, this.appSettingsProvider,
                    this.appControllerHelperFactory));

        this.packageInfoFactory =
            ProvidePackageInfoFactory.create(this.applicationProvider);

        this.contextFactory =
            ProvideContextFactory.create(this.applicationProvider);

        // Depends on contextFactory, which must be assigned first.
        this.resourcesFactory =
            ProvideResourcesFactory.create(this.contextFactory);

        this.deviceInfoProvider =
            DoubleCheck.provider(ProvideDeviceInfoFactory.create(this.packageInfoFactory, this.resourcesFactory));

        // Needs deviceInfoProvider, which is built from the package info and resources factories
        // above.
        this.userManagerProvider =
            DoubleCheck.provider(
                UserManager_Factory.create(this.applicationProvider, this.deviceInfoProvider,
                    this.appControllerHelperFactory));

        this.userManagerFactory =
            ProvideUserManagerFactory.create(this.userManagerProvider);

        // Uses userManagerFactory rather than userManagerProvider, so consumers receive whatever
        // the provide method returns for the shared UserManager.
        this.authenticationManagerProvider =
            DoubleCheck.provider(
                ProvideAuthenticationManagerFactory.create(this.applicationProvider, this.appConfigProvider,
                    this.userManagerFactory));

        this.connectivityManagerFactory =
            ProvideConnectivityManagerFactory.create(this.contextFactory);

        this.connectivityMonitorProvider =
            DoubleCheck.provider(
                ProvideConnectivityMonitorFactory.create(this.connectivityManagerFactory, this.applicationProvider));

        // Pulls together five earlier bindings. Any reordering must keep deviceInfo, appConfig,
        // authentication and connectivity ahead of this line.
        this.resourceManagerProvider =
            DoubleCheck.provider(
                ResourceManager_Factory.create(this.applicationProvider, this.deviceInfoProvider,
                    this.appConfigProvider, this.authenticationManagerProvider, this.connectivityMonitorProvider));

        this.resourceProviderProvider =
            DoubleCheck.provider(ProvideResourceProviderFactory.create(this.resourceManagerProvider));

        this.preferenceStoreFactory =
            ProvidePreferenceStoreFactory.create(this.appSettingsProvider);

        this.actionUrlManagerProvider =
            DoubleCheck.provider(ProvideActionUrlManagerFactory.create(this.applicationProvider));

        this.pushNotificationManagerProvider =
            DoubleCheck.provider(ProvidePushNotificationManagerFactory.create(this.applicationProvider));

        // Both interceptors are memoized, so the set built below always holds the same two
        // instances.
        this.authenticationInterceptorProvider =
            DoubleCheck.provider(ProvideAuthenticationInterceptorFactory.create(this.authenticationManagerProvider));

        this.defaultInterceptorProvider =
            DoubleCheck.provider(ProvideDefaultInterceptorFactory.create());

        // Interceptors added to the shared HTTP client
        SetFactory.Builder<Interceptor> interceptorsBuilder = SetFactory.builder(2, 0);
        interceptorsBuilder.addProvider(this.authenticationInterceptorProvider);
        interceptorsBuilder.addProvider(this.defaultInterceptorProvider);
        // The set provider is not memoized itself. Each get() builds a new Set from the two
        // singleton interceptors, and the only caller, the memoized OkHttpClient binding, takes it
        // once.
        this.interceptorsProvider = interceptorsBuilder.build();

        this.loggingInterceptorProvider =
            DoubleCheck.provider(ProvideLoggingInterceptorFactory.create(this.appConfigProvider));

        // One shared OkHttpClient for the application graph. The Composer subcomponent builds its
        // own client separately and does not use this one.
        this.okHttpClientProvider =
            DoubleCheck.provider(
                ProvideOkHttpClientFactory.create(this.interceptorsProvider, this.loggingInterceptorProvider));

        // The base URL is derived from AppConfig and memoized, so later changes to the
        // configuration do not reach Retrofit once it has been created.
        this.baseUrlProvider =
            DoubleCheck.provider(ProvideBaseUrlFactory.create(this.appConfigProvider));

        // Retrofit depends on both the client and the base URL, so those two must be set above
        // this line.
        this.retrofitProvider =
            DoubleCheck.provider(ProvideRetrofitFactory.create(this.okHttpClientProvider, this.baseUrlProvider));

        // Both PushRegistrationAPI and AppStatusAPI are created from the same memoized Retrofit
        // instance.
        this.pushRegistrationApiProvider =
            DoubleCheck.provider(ProvidePushRegistrationApiFactory.create(this.retrofitProvider));

        // Needs the Retrofit-backed registration API, so it must come after retrofitProvider.
        this.pushMessageHandlerProvider =
            DoubleCheck.provider(
                ProvidePushMessageHandlerFactory.create(this.pushNotificationManagerProvider, this.appConfigProvider,
                    this.pushRegistrationApiProvider, this.deviceInfoProvider, this.appControllerHelperFactory));

        this.pushManagerProvider =
            DoubleCheck.provider(ProvidePushManagerFactory.create(this.pushMessageHandlerProvider));

        this.errorReporterProvider =
            DoubleCheck.provider(ProvideErrorReporterFactory.create(this.appConfigProvider));

        // TrackingManager depends on pushManagerProvider and errorReporterProvider. Both must be
        // assigned above, because the kiosk tracker, menu manager, bookmark manager and usage
        // tracker that follow all depend on tracking.
        this.trackingManagerProvider =
            DoubleCheck.provider(
                ProvideTrackingManagerFactory.create(this.applicationProvider, this.resourceProviderProvider,
                    this.preferenceStoreFactory, this.appConfigProvider, this.actionUrlManagerProvider,
                    this.pushManagerProvider, this.errorReporterProvider));

        this.presenterManagerProvider =
            DoubleCheck.provider(ProvidePresenterManagerFactory.create(this.applicationProvider, this.appConfigProvider));

        this.kioskConfigurationProvider =
            DoubleCheck.provider(ProvideKioskConfigurationFactory.create(this.applicationProvider, this.appConfigProvider));

        // This is a bare factory with no memoization. Each get() calls the provide method again
        // with the application.
        this.contentManagerFactory =
            ProvideContentManagerFactory.create(this.applicationProvider);

        this.kioskTrackerProvider =
            DoubleCheck.provider(ProvideKioskTrackerFactory.create(this.trackingManagerProvider));

        this.sharedPreferencesProvider =
            DoubleCheck.provider(ProvideSharedPreferencesFactory.create(this.applicationProvider));

        this.sharedPreferencesHelperProvider =
            DoubleCheck.provider(ProvideSharedPreferencesHelperFactory.create(this.sharedPreferencesProvider));

        this.serializerProvider =
            DoubleCheck.provider(ProvideSerializerFactory.create());

        // The menu manager needs tracking, the serializer and the error reporter, so those three
        // must be assigned first.
        this.purpleAppMenuManagerProvider =
            DoubleCheck.provider(
                PurpleAppMenuManager_Factory.create(this.applicationProvider, this.resourceManagerProvider,
                    this.appConfigProvider, this.trackingManagerProvider, this.serializerProvider,
                    this.errorReporterProvider));

        this.menuManagerProvider =
            DoubleCheck.provider(ProvideMenuManagerFactory.create(this.purpleAppMenuManagerProvider));

        this.bookmarkDatabaseProvider =
            DoubleCheck.provider(ProvideBookmarkDatabaseFactory.create(this.applicationProvider));

        this.bookmarkManagerProvider =
            DoubleCheck.provider(
                ProvideBookmarkManagerFactory.create(this.applicationProvider, this.bookmarkDatabaseProvider,
                    this.trackingManagerProvider));

        this.bookmarkRepositoryProvider =
            DoubleCheck.provider(ProvideBookmarkRepositoryFactory.create(this.bookmarkManagerProvider));

        this.storageAwareHostProvider =
            DoubleCheck.provider(ProvideStorageAwareHostFactory.create());

        // This role manager depends on menuManagerProvider, so it has to follow the menu manager
        // binding.
        this.userRoleManagerProvider =
            DoubleCheck.provider(UserRoleManager_Factory.create(this.deviceInfoProvider, this.menuManagerProvider));

        this.userRoleProviderFactory =
            ProvideUserRoleProviderFactory.create(this.userRoleManagerProvider);

        this.serverConfigurationFactory =
            ProvideServerConfigurationFactory.create(this.appConfigProvider);

        // The usage tracker depends on trackingManagerProvider, and RatingManager,
        // ApplicationObserver and KioskContext all depend on the usage tracker.
        this.appUsageTrackerProvider =
            DoubleCheck.provider(AppUsageTracker_Factory.create(this.applicationProvider, this.trackingManagerProvider));

        this.usageTrackerFactory =
            ProvideUsageTrackerFactory.create(this.appUsageTrackerProvider);

        // KioskContext has the widest fan-in in the graph: eighteen providers, each of which must
        // already be assigned. It must come after the usage tracker and the server configuration
        // factories. The action URL handler, KioskManager and SubscriptionService are built from
        // it below.
        this.kioskContextProvider =
            DoubleCheck.provider(
                ProvideKioskContextFactory.create(this.kioskConfigurationProvider, this.contentManagerFactory,
                    this.kioskTrackerProvider, this.pushManagerProvider, this.actionUrlManagerProvider,
                    this.sharedPreferencesHelperProvider, this.preferenceStoreFactory, this.menuManagerProvider,
                    this.bookmarkRepositoryProvider, this.resourceProviderProvider, this.userManagerFactory,
                    this.storageAwareHostProvider, this.appControllerHelperFactory, this.userRoleProviderFactory,
                    this.errorReporterProvider, this.connectivityMonitorProvider, this.serverConfigurationFactory,
                    this.usageTrackerFactory));

        this.appStatusApiProvider =
            DoubleCheck.provider(ProvideAppStatusApiFactory.create(this.retrofitProvider));

        this.appStatusManagerProvider =
            DoubleCheck.provider(
                ProvideAppStatusManagerFactory.create(this.applicationProvider, this.appConfigProvider,
                    this.connectivityMonitorProvider, this.deviceInfoProvider, this.appStatusApiProvider));

        this.applicationObserverProvider =
            DoubleCheck.provider(
                ApplicationObserver_Factory.create(this.applicationProvider, this.contentManagerFactory,
                    this.usageTrackerFactory));

        // Needs kioskContextProvider, so it cannot move above the KioskContext binding.
        this.actionUrlHandlerProvider =
            DoubleCheck.provider(
                ProvideActionUrlHandlerFactory.create(this.applicationProvider, this.resourceProviderProvider,
                    this.userManagerFactory, this.kioskContextProvider, this.presenterManagerProvider,
                    this.trackingManagerProvider, this.errorReporterProvider));

        // The router depends on the handler just above and on actionUrlManagerProvider.
        this.actionUrlRouterProvider =
            DoubleCheck.provider(
                ActionUrlRouter_Factory.create(this.applicationProvider, this.actionUrlManagerProvider,
                    this.appConfigProvider, this.resourceManagerProvider, this.actionUrlHandlerProvider));

        this.pushHandlerProvider =
            DoubleCheck.provider(ProvidePushHandlerFactory.create(this.applicationProvider));

        this.appInitializationManagerProvider =
            DoubleCheck.provider(AppInitializationManager_Factory.create());

        this.ratingManagerProvider =
            DoubleCheck.provider(
                RatingManager_Factory.create(this.deviceInfoProvider, this.appConfigProvider,
                    this.usageTrackerFactory));

        this.activityLifecycleHookProvider =
            DoubleCheck.provider(ProvideActivityLifecycleHookFactory.create());

        // KioskManager and SubscriptionService are both single instances built from the shared
        // KioskContext.
        this.kioskManagerProvider =
            DoubleCheck.provider(ProvideKioskManagerFactory.create(this.kioskContextProvider));

        this.contentUrlFactoryProvider =
            DoubleCheck.provider(ProvideContentUrlFactoryFactory.create(this.serverConfigurationFactory));

        // The raw Application is kept here for contentStorage(), which calls the provide method
        // directly instead of going through a provider.
        this.application = appBuilderParam.application;

        this.subscriptionServiceProvider =
            DoubleCheck.provider(ProvideSubscriptionServiceFactory.create(this.kioskContextProvider));

        this.intentProviderProvider =
            DoubleCheck.provider(ProvideIntentProviderFactory.create(this.applicationProvider, this.appConfigProvider));
    }

    /**
     * Entry point of the graph. The returned builder requires application(...) before build().
     */
    public static PurpleApplicationComponent.Builder builder() {
        return new AppBuilderImpl();
    }

    /**
     * Returns the result of the static provide method, called fresh on each use with no caching at
     * this level. Every injection site below that needs a ContentManager goes through this.
     */
    private ContentManager contentStorage() {
        return ProvideContentManagerFactory.provideContentManager(this.application);
    }

    /**
     * Calls the provide method on each use. Only the underlying AppController is shared.
     */
    private AppControllerHelper appControllerHelper() {
        return ProvideAppControllerHelperFactory.provideAppControllerHelper(this.appControllerProvider.get());
    }

    /**
     * Builds the preference store from the singleton AppSettings on each call. SettingsHelper and
     * StoragePreference both rely on this.
     */
    private PreferenceStore getStorageInfo() {
        return ProvidePreferenceStoreFactory.providePreferenceStore(this.appSettingsProvider.get());
    }

    private UserRoleProvider userRoleProvider() {
        return ProvideUserRoleProviderFactory.provideUserRoleProvider(this.userRoleManagerProvider.get());
    }

    @Override
    public PresenterManager getPresenterManager() {
        return this.presenterManagerProvider.get();
    }

    @Override
    public AppConfig getAppConfig() {
        return this.appConfigProvider.get();
    }

    @Override
    public KioskContext getKioskContext() {
        return this.kioskContextProvider.get();
    }

    @Override
    public ActivityComponent.Builder getActivityComponentBuilder() {
        // Each call returns a new builder, so every activity gets its own ActivityComponentImpl.
        // The application singletons stay shared across all of them.
        return new ActivityBuilderImpl();
    }

    /**
     * Mixes two kinds of injection. The first seven calls pass providers, so those objects are
     * created lazily, when the application first calls get(). The rest call get() here, which
     * creates the KioskContext and its whole dependency chain, plus the observer, router, handlers
     * and managers, at injection time.
     */
    private PurpleApplication injectPurpleApplication(PurpleApplication instance) {
        PurpleApplication_MembersInjector.injectAppConfigProvider(instance, this.appConfigProvider);
        PurpleApplication_MembersInjector.injectUserManagerProvider(instance, this.userManagerFactory);
        PurpleApplication_MembersInjector.injectAppStatusManagerProvider(instance, this.appStatusManagerProvider);
        PurpleApplication_MembersInjector.injectResourceManagerProvider(instance, this.resourceManagerProvider);
        PurpleApplication_MembersInjector.injectPresenterManagerProvider(instance, this.presenterManagerProvider);
        PurpleApplication_MembersInjector.injectStorageAwareHostProvider(instance, this.storageAwareHostProvider);
        PurpleApplication_MembersInjector.injectPushManagerProvider(instance, this.pushManagerProvider);
        // Calling get() here forces KioskContext, and transitively tracking, push, menu and
        // bookmark setup, to be built during application injection.
        PurpleApplication_MembersInjector.injectKioskContext(instance, this.kioskContextProvider.get());
        PurpleApplication_MembersInjector.injectApplicationObserver(instance, this.applicationObserverProvider.get());
        PurpleApplication_MembersInjector.injectActionUrlRouter(instance, this.actionUrlRouterProvider.get());
        PurpleApplication_MembersInjector.injectPushHandler(instance, this.pushHandlerProvider.get());
        PurpleApplication_MembersInjector.injectAppInitializationManager(instance,
            this.appInitializationManagerProvider.get());
        PurpleApplication_MembersInjector.injectRatingManager(instance, this.ratingManagerProvider.get());
        PurpleApplication_MembersInjector.injectPushNotificationManager(instance,
            this.pushNotificationManagerProvider.get());
        return instance;
    }

    /**
     * Passes the singleton PushMessageHandler, so the service and the push manager share the same
     * handler instance.
     */
    private FcmIntentService injectFcmIntentService2(FcmIntentService instance) {
        FcmIntentService_MembersInjector.injectPushMessageHandler(instance,
            this.pushMessageHandlerProvider.get());
        return instance;
    }

    private InstallReceiver injectInstallReceiver2(InstallReceiver instance) {
        InstallReceiver_MembersInjector.injectTrackingManager(instance, this.trackingManagerProvider.get());
        return instance;
    }

    @Override
    public TrackingManager getTrackingManager() {
        return this.trackingManagerProvider.get();
    }

    @Override
    public PurpleApplication inject(PurpleApplication application) {
        injectPurpleApplication(application);
        return application;
    }

    @Override
    public void injectFcmIntentService(FcmIntentService fcmIntentService) {
        injectFcmIntentService2(fcmIntentService);
    }

    @Override
    public void injectInstallReceiver(InstallReceiver installReceiver) {
        injectInstallReceiver2(installReceiver);
    }

    /**
     * Per-activity component. The view model factories are created once per activity component,
     * but the objects they wrap come from the parent's singletons.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        private DeleteContentViewModel_Factory deleteContentViewModelFactory;
        private MoveContentViewModel_Factory moveContentViewModelFactory;
        private BookmarkViewModel_Factory bookmarkViewModelFactory;
        private AppMenuViewModel_Factory appMenuViewModelFactory;
        private OnboardingViewModel_Factory onboardingViewModelFactory;

        /**
         * Creates a new SettingsHelper on each call, backed by a freshly provided preference
         * store.
         */
        private SettingsHelper getSettingsHelper() {
            return new SettingsHelper(AppComponentImpl.this.getStorageInfo());
        }

        private ActivityComponentImpl(ActivityBuilderImpl activityComponentBuilder) {
            initialize(activityComponentBuilder);
        }

        /**
         * Each factory captures providers from the enclosing component. Those are already
         * assigned, because the application graph finishes initializing before any activity
         * builder can exist.
         */
        private void initialize(ActivityBuilderImpl activityComponentBuilder) {
            this.deleteContentViewModelFactory =
                DeleteContentViewModel_Factory.create(AppComponentImpl.this.contentManagerFactory);
            this.moveContentViewModelFactory =
                MoveContentViewModel_Factory.create(AppComponentImpl.this.contentManagerFactory,
                    AppComponentImpl.this.kioskManagerProvider);
            this.bookmarkViewModelFactory =
                BookmarkViewModel_Factory.create(AppComponentImpl.this.bookmarkRepositoryProvider,
                    AppComponentImpl.this.kioskManagerProvider);
            this.appMenuViewModelFactory =
                AppMenuViewModel_Factory.create(AppComponentImpl.this.menuManagerProvider,
                    AppComponentImpl.this.appConfigProvider, AppComponentImpl.this.trackingManagerProvider);
            this.onboardingViewModelFactory =
                OnboardingViewModel_Factory.create(AppComponentImpl.this.deviceInfoProvider,
                    AppComponentImpl.this.resourceProviderProvider, AppComponentImpl.this.serverConfigurationFactory);
        }

        /**
         * Builds a new immutable map on every call. ImmutableMap.of rejects duplicate keys with an
         * IllegalArgumentException, so each view model class may appear only once. The raw
         * Provider casts are needed because each factory is typed to its own view model and not to
         * ViewModel.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> getViewModelMap() {
            return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
                    DeleteContentViewModel.class, (Provider) deleteContentViewModelFactory,
                    MoveContentViewModel.class, (Provider) moveContentViewModelFactory,
                    BookmarkViewModel.class, (Provider) bookmarkViewModelFactory,
                    AppMenuViewModel.class, (Provider) appMenuViewModelFactory,
                    OnboardingViewModel.class, (Provider) onboardingViewModelFactory);
        }

        /**
         * Each injection site that asks for this gets a separate ViewModelFactory over a new map,
         * but the underlying factories are shared within this activity component.
         */
        private ViewModelFactory getViewModelFactory() {
            return new ViewModelFactory(getViewModelMap());
        }

        @Override
        public PurpleKioskActivityComponent.Builder purpleKioskActivityComponentBuilder() {
            return new KioskBuilderImpl();
        }

        @Override
        public PurplePresenterActivityComponent.Builder purplePresenterActivityComponentBuilder() {
            return new PresenterBuilderImpl();
        }

        /**
         * RoutingActivity receives only tracking and KioskContext, not the full BaseActivity set
         * used by the other activities.
         */
        private RoutingActivity injectRoutingActivity(RoutingActivity instance) {
            RoutingActivity_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            RoutingActivity_MembersInjector.injectKioskContext(instance,
                AppComponentImpl.this.kioskContextProvider.get());
            return instance;
        }

        /**
         * The six BaseActivity injections repeat identically for every activity derived from it. A
         * new field in that base class has to be added to each of these methods.
         */
        private SplashActivity injectSplashActivity(SplashActivity instance) {
            BaseActivity_MembersInjector.injectAppStatusManager(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            BaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            BaseActivity_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            BaseActivity_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseActivity_MembersInjector.injectResourceManager(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            BaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            SplashActivity_MembersInjector.injectAppInitializationManager(instance,
                AppComponentImpl.this.appInitializationManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(RoutingActivity activity) {
            injectRoutingActivity(activity);
        }

        @Override
        public void inject(SplashActivity activity) {
            injectSplashActivity(activity);
        }

        @Override
        public void inject(AppInfoActivity activity) {
            injectAppInfoActivity(activity);
        }

        @Override
        public void inject(InAppBrowserActivity activity) {
            injectInAppBrowserActivity(activity);
        }

        @Override
        public void inject(SettingsActivity activity) {
            injectSettingsActivity(activity);
        }

        @Override
        public void inject(ForceUpdateDialog dialog) {
            injectForceUpdateDialog(dialog);
        }

        @Override
        public void inject(AppMenuFragment fragment) {
            injectAppMenuFragment(fragment);
        }

        private AppInfoActivity injectAppInfoActivity(AppInfoActivity instance) {
            BaseActivity_MembersInjector.injectAppStatusManager(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            BaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            BaseActivity_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            BaseActivity_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseActivity_MembersInjector.injectResourceManager(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            BaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            AppInfoActivity_MembersInjector.injectPresenterManager(instance,
                AppComponentImpl.this.presenterManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(BookmarksFragment fragment) {
            injectBookmarksFragment(fragment);
        }

        @Override
        public void inject(DownloadFragment fragment) {
            injectDownloadFragment(fragment);
        }

        @Override
        public void inject(BookmarkItemView itemView) {
            injectItemView(itemView);
        }

        @Override
        public void inject(BookmarkListFragment fragment) {
            injectListFragment(fragment);
        }

        @Override
        public void inject(DeleteContentDialogFragment fragment) {
            injectDialogFragment(fragment);
        }

        @Override
        public void inject(WebContentFragment fragment) {
            injectWebContentFragment(fragment);
        }

        @Override
        public void inject(MoveContentDialogFragment fragment) {
            injectProgressDialogFragment(fragment);
        }

        @Override
        public void inject(SettingsFragment fragment) {
            injectPreferenceFragment(fragment);
        }

        @Override
        public void inject(InAppBrowserFragment fragment) {
            injectInAppBrowserFragment(fragment);
        }

        @Override
        public void inject(OnboardingFragment fragment) {
            injectOnboardingFragment(fragment);
        }

        @Override
        public void inject(RatingDialogFragment fragment) {
            injectRatingDialogFragment(fragment);
        }

        @Override
        public void inject(DeleteContentPreference target) {
            injectDeleteContentPreference(target);
        }

        @Override
        public void inject(MoveContentPreference preference) {
            injectMoveContentPreference(preference);
        }

        @Override
        public void inject(StoragePreference target) {
            injectStoragePreference(target);
        }

        @Override
        public void inject(TrackingPreference target) {
            injectTrackingPreference(target);
        }

        @Override
        public ComposerConnectActivityComponent.Builder composerConnectActivityComponentBuilder() {
            return new ComposerBuilderImpl();
        }

        private InAppBrowserActivity injectInAppBrowserActivity(InAppBrowserActivity instance) {
            BaseActivity_MembersInjector.injectAppStatusManager(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            BaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            BaseActivity_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            BaseActivity_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseActivity_MembersInjector.injectResourceManager(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            BaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            InAppBrowserActivity_MembersInjector.injectStorageAwareHost(instance,
                AppComponentImpl.this.storageAwareHostProvider.get());
            return instance;
        }

        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            BaseActivity_MembersInjector.injectAppStatusManager(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            BaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            BaseActivity_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            BaseActivity_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseActivity_MembersInjector.injectResourceManager(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            BaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            return instance;
        }

        /**
         * The dialog is injected with the shared AppStatusManager and AppConfig only.
         */
        private ForceUpdateDialog injectForceUpdateDialog(ForceUpdateDialog instance) {
            ForceUpdateDialog_MembersInjector.injectAppStatusManager(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            ForceUpdateDialog_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            return instance;
        }

        private AppMenuFragment injectAppMenuFragment(AppMenuFragment instance) {
            BaseFragment_MembersInjector.injectActivityLifecycleHook(instance,
                AppComponentImpl.this.activityLifecycleHookProvider.get());
            BaseFragment_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            // Each of these view model factories only covers the five view models of the activity
            // component. Composer view models are available only through the Composer
            // subcomponent's factory.
            BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            AppMenuFragment_MembersInjector.injectResourceManager(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            AppMenuFragment_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            return instance;
        }

        private BookmarksFragment injectBookmarksFragment(BookmarksFragment instance) {
            BaseFragment_MembersInjector.injectActivityLifecycleHook(instance,
                AppComponentImpl.this.activityLifecycleHookProvider.get());
            BaseFragment_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            BookmarksFragment_MembersInjector.injectMenuManager(instance,
                AppComponentImpl.this.menuManagerProvider.get());
            BookmarksFragment_MembersInjector.injectContentUrlFactory(instance,
                AppComponentImpl.this.contentUrlFactoryProvider.get());
            return instance;
        }

        private DownloadFragment injectDownloadFragment(DownloadFragment instance) {
            // Uses contentStorage() rather than a memoized provider, so this fragment gets the
            // result of a fresh provide call.
            DownloadFragment_MembersInjector.injectContentManager(instance, AppComponentImpl.this.contentStorage());
            return instance;
        }

        private BookmarkItemView injectItemView(BookmarkItemView instance) {
            BookmarkItemView_MembersInjector.injectBookmarkRepository(instance,
                AppComponentImpl.this.bookmarkRepositoryProvider.get());
            return instance;
        }

        private BookmarkListFragment injectListFragment(BookmarkListFragment instance) {
            BookmarkListFragment_MembersInjector.injectBookmarkRepository(instance,
                AppComponentImpl.this.bookmarkRepositoryProvider.get());
            return instance;
        }

        private DeleteContentDialogFragment injectDialogFragment(DeleteContentDialogFragment instance) {
            DeleteContentDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            return instance;
        }

        private WebContentFragment injectWebContentFragment(WebContentFragment instance) {
            BaseFragment_MembersInjector.injectActivityLifecycleHook(instance,
                AppComponentImpl.this.activityLifecycleHookProvider.get());
            BaseFragment_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            WebContentFragment_MembersInjector.injectMenuManager(instance,
                AppComponentImpl.this.menuManagerProvider.get());
            return instance;
        }

        private MoveContentDialogFragment injectProgressDialogFragment(MoveContentDialogFragment instance) {
            MoveContentDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            return instance;
        }

        private SettingsFragment injectPreferenceFragment(SettingsFragment instance) {
            SettingsFragment_MembersInjector.injectContentManager(instance, AppComponentImpl.this.contentStorage());
            SettingsFragment_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            SettingsFragment_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            return instance;
        }

        /**
         * This has the largest fragment injection. It relies on the kiosk manager, the
         * subscription service and connectivity, all of them application singletons.
         */
        private InAppBrowserFragment injectInAppBrowserFragment(InAppBrowserFragment instance) {
            BaseFragment_MembersInjector.injectActivityLifecycleHook(instance,
                AppComponentImpl.this.activityLifecycleHookProvider.get());
            BaseFragment_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            InAppBrowserFragment_MembersInjector.injectAppControllerHelper(instance,
                AppComponentImpl.this.appControllerHelper());
            InAppBrowserFragment_MembersInjector.injectKioskContext(instance,
                AppComponentImpl.this.kioskContextProvider.get());
            InAppBrowserFragment_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            InAppBrowserFragment_MembersInjector.injectSubscriptionService(instance,
                AppComponentImpl.this.subscriptionServiceProvider.get());
            InAppBrowserFragment_MembersInjector.injectKioskManager(instance,
                AppComponentImpl.this.kioskManagerProvider.get());
            InAppBrowserFragment_MembersInjector.injectConnectivityMonitor(instance,
                AppComponentImpl.this.connectivityMonitorProvider.get());
            return instance;
        }

        private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
            BaseFragment_MembersInjector.injectActivityLifecycleHook(instance,
                AppComponentImpl.this.activityLifecycleHookProvider.get());
            BaseFragment_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            OnboardingFragment_MembersInjector.injectKioskContext(instance,
                AppComponentImpl.this.kioskContextProvider.get());
            OnboardingFragment_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            OnboardingFragment_MembersInjector.injectAppControllerHelper(instance,
                AppComponentImpl.this.appControllerHelper());
            return instance;
        }

        private RatingDialogFragment injectRatingDialogFragment(RatingDialogFragment instance) {
            RatingDialogFragment_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            RatingDialogFragment_MembersInjector.injectAppConfig(instance,
                AppComponentImpl.this.appConfigProvider.get());
            return instance;
        }

        private DeleteContentPreference injectDeleteContentPreference(DeleteContentPreference instance) {
            DeleteContentPreference_MembersInjector.injectContentManager(instance,
                AppComponentImpl.this.contentStorage());
            return instance;
        }

        private MoveContentPreference injectMoveContentPreference(MoveContentPreference instance) {
            MoveContentPreference_MembersInjector.injectContentManager(instance,
                AppComponentImpl.this.contentStorage());
            return instance;
        }

        private StoragePreference injectStoragePreference(StoragePreference instance) {
            // The preference store and the SettingsHelper's own store come from two separate
            // provide calls over the same AppSettings.
            StoragePreference_MembersInjector.injectPreferenceStore(instance, AppComponentImpl.this.getStorageInfo());
            StoragePreference_MembersInjector.injectSettingsHelper(instance, getSettingsHelper());
            StoragePreference_MembersInjector.injectContentManager(instance, AppComponentImpl.this.contentStorage());
            StoragePreference_MembersInjector.injectKioskManager(instance,
                AppComponentImpl.this.kioskManagerProvider.get());
            return instance;
        }

        private TrackingPreference injectTrackingPreference(TrackingPreference instance) {
            TrackingPreference_MembersInjector.injectSettingsHelper(instance, getSettingsHelper());
            TrackingPreference_MembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(SettingsPreviewFragment fragment) {}

        @Override
        public void inject(SettingsTrackingFragment fragment) {}

        /**
         * Subcomponent for the composer connect screen. Its DoubleCheck providers are scoped to
         * one instance of this class, so each built subcomponent gets its own HTTP client,
         * serializer, Retrofit builder and connect view model. None of them are shared with the
         * application graph.
         */
        private final class ComposerSubcomponentImpl implements ComposerConnectActivityComponent {
            private ConnectivityLiveData_Factory connectivityLiveDataFactory;
            private Provider<ComposerDiscoveryManager> composerDiscoveryManagerProvider;
            private ComposerDiscoveryViewModel_Factory composerViewModelFactory;
            private Provider<OkHttpClient> okHttpClientProvider;
            private ProvideComposerSerializerConfigFactory serializerConfigFactory;
            private Provider<Serializer> serializerProvider;
            private Provider<Retrofit.Builder> retrofitBuilderProvider;
            private Provider<ComposerConnectViewModel> composerViewModelProvider;

            /**
             * Extends the parent's five view model entries with the two composer ones, seven in
             * total, which matches the expected size. ImmutableMap.Builder.build throws
             * IllegalArgumentException if a key is put twice.
             */
            private Map<Class<? extends ViewModel>, Provider<ViewModel>> composerViewModelMap() {
                ImmutableMap.Builder<Class<? extends ViewModel>, Provider<ViewModel>> mapBuilder =
                        ImmutableMap.builderWithExpectedSize(7);
                mapBuilder.put(DeleteContentViewModel.class,
                        (Provider) ActivityComponentImpl.this.deleteContentViewModelFactory);
                mapBuilder.put(MoveContentViewModel.class,
                        (Provider) ActivityComponentImpl.this.moveContentViewModelFactory);
                mapBuilder.put(BookmarkViewModel.class, (Provider) ActivityComponentImpl.this.bookmarkViewModelFactory);
                mapBuilder.put(AppMenuViewModel.class, (Provider) ActivityComponentImpl.this.appMenuViewModelFactory);
                mapBuilder.put(OnboardingViewModel.class,
                        (Provider) ActivityComponentImpl.this.onboardingViewModelFactory);
                mapBuilder.put(ComposerDiscoveryViewModel.class, (Provider) composerViewModelFactory);
                // The connect view model provider is memoized within this subcomponent, so every
                // fragment using this factory receives the same ComposerConnectViewModel instance.
                // The discovery view model factory is not memoized.
                mapBuilder.put(ComposerConnectViewModel.class, (Provider) composerViewModelProvider);
                return mapBuilder.build();
            }

            private ViewModelFactory composerViewModelFactory() {
                return new ViewModelFactory(composerViewModelMap());
            }

            private ComposerSubcomponentImpl(ComposerBuilderImpl builder) {
                initialize(builder);
            }

            private ComposerConnectActivity injectComposerConnectActivity(ComposerConnectActivity instance) {
                BaseActivity_MembersInjector.injectAppStatusManager(instance,
                        AppComponentImpl.this.appStatusManagerProvider.get());
                BaseActivity_MembersInjector.injectActionUrlManager(instance,
                        AppComponentImpl.this.actionUrlManagerProvider.get());
                BaseActivity_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
                BaseActivity_MembersInjector.injectTrackingManager(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                BaseActivity_MembersInjector.injectResourceManager(instance,
                        AppComponentImpl.this.resourceManagerProvider.get());
                BaseActivity_MembersInjector.injectKioskContext(instance,
                        AppComponentImpl.this.kioskContextProvider.get());
                ComposerConnectActivity_MembersInjector.injectContentManager(instance,
                        AppComponentImpl.this.contentStorage());
                ComposerConnectActivity_MembersInjector.injectViewModelFactory(instance, composerViewModelFactory());
                return instance;
            }

            /**
             * Order matters here too. The serializer needs its configuration factory, and the
             * Retrofit builder needs both the client and the serializer, so these assignments
             * cannot be reordered.
             */
            private void initialize(ComposerBuilderImpl builder) {
                this.connectivityLiveDataFactory =
                        ConnectivityLiveData_Factory.create(AppComponentImpl.this.connectivityMonitorProvider);
                this.composerDiscoveryManagerProvider =
                        DoubleCheck.provider(ComposerDiscoveryManager_Factory.create(AppComponentImpl.this.applicationProvider));
                this.composerViewModelFactory =
                        ComposerDiscoveryViewModel_Factory.create(this.connectivityLiveDataFactory,
                                this.composerDiscoveryManagerProvider);
                // This client is built from the ComposerModule and is independent of the
                // application's interceptors and logging.
                this.okHttpClientProvider =
                        DoubleCheck.provider(ProvideComposerOkHttpClientFactory.create(builder.composerModule));
                this.serializerConfigFactory = ProvideComposerSerializerConfigFactory.create(builder.composerModule);
                this.serializerProvider =
                        DoubleCheck.provider(ProvideComposerSerializerFactory.create(builder.composerModule,
                                this.serializerConfigFactory));
                this.retrofitBuilderProvider =
                        DoubleCheck.provider(ProvideComposerRetrofitBuilderFactory.create(builder.composerModule,
                                this.okHttpClientProvider, this.serializerProvider));
                this.composerViewModelProvider =
                        DoubleCheck.provider(ComposerConnectViewModel_Factory.create(this.retrofitBuilderProvider));
            }

            private ComposerConnectFragment injectComposerFragment(ComposerConnectFragment instance) {
                BaseFragment_MembersInjector.injectActivityLifecycleHook(instance,
                        AppComponentImpl.this.activityLifecycleHookProvider.get());
                BaseFragment_MembersInjector.injectTrackingManager(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                BaseFragment_MembersInjector.injectViewModelFactory(instance, composerViewModelFactory());
                ComposerConnectFragment_MembersInjector.injectAppControllerHelper(instance,
                        AppComponentImpl.this.appControllerHelper());
                return instance;
            }

            @Override
            public void inject(ComposerConnectActivity composerConnectActivity) {
                injectComposerConnectActivity(composerConnectActivity);
            }

            @Override
            public void inject(ComposerConnectFragment composerFragment) {
                injectComposerFragment(composerFragment);
            }
        }

        private final class ComposerBuilderImpl implements ComposerConnectActivityComponent.Builder {
            private ComposerModule composerModule;

            /**
             * The module is optional. When the caller supplies none, a default ComposerModule is
             * created here.
             */
            @Override
            public ComposerConnectActivityComponent build() {
                if (composerModule == null) {
                    this.composerModule = new ComposerModule();
                }
                return new ComposerSubcomponentImpl(this);
            }

            @Override
            public ComposerBuilderImpl composerModule(ComposerModule composerModule) {
                // Preconditions.checkNotNull throws a NullPointerException on null, so a null
                // argument never resets the module to its default.
                this.composerModule = Preconditions.checkNotNull(composerModule);
                return this;
            }
        }

        /**
         * Subcomponent for the presenter activity. It holds only the module, and the helpers it
         * exposes are built on demand.
         */
        private final class PresenterSubcomponentImpl implements PurplePresenterActivityComponent {
            private PurplePresenterModule presenterModule;

            /**
             * Creates a new PresenterHelper on each call, along with a new
             * PresenterTrackingHelper. The remaining arguments are application singletons or
             * per-call helpers.
             */
            private PresenterHelper presenterHelper() {
                return ProvidePresenterHelperFactory.providePresenterHelper(presenterModule,
                        AppComponentImpl.this.menuManagerProvider.get(),
                        AppComponentImpl.this.actionUrlManagerProvider.get(),
                        AppComponentImpl.this.appConfigProvider.get(),
                        AppComponentImpl.this.appSettingsProvider.get(), presenterTrackingHelper(),
                        AppComponentImpl.this.sharedPreferencesHelperProvider.get(),
                        AppComponentImpl.this.bookmarkManagerProvider.get(),
                        AppComponentImpl.this.presenterManagerProvider.get(),
                        AppComponentImpl.this.userRoleProvider(),
                        AppComponentImpl.this.kioskContextProvider.get(),
                        AppComponentImpl.this.appControllerHelper());
            }

            private PresenterTrackingHelper presenterTrackingHelper() {
                return ProvidePresenterTrackingHelperFactory.providePresenterTrackingHelper(presenterModule,
                        AppComponentImpl.this.trackingManagerProvider.get());
            }

            private PresenterSubcomponentImpl(PresenterBuilderImpl builder) {
                initialize(builder);
            }

            private PurplePresenterActivity injectPurplePresenterActivity(PurplePresenterActivity instance) {
                BaseActivity_MembersInjector.injectAppStatusManager(instance,
                        AppComponentImpl.this.appStatusManagerProvider.get());
                BaseActivity_MembersInjector.injectActionUrlManager(instance,
                        AppComponentImpl.this.actionUrlManagerProvider.get());
                BaseActivity_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
                BaseActivity_MembersInjector.injectTrackingManager(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                BaseActivity_MembersInjector.injectResourceManager(instance,
                        AppComponentImpl.this.resourceManagerProvider.get());
                BaseActivity_MembersInjector.injectKioskContext(instance,
                        AppComponentImpl.this.kioskContextProvider.get());
                MenuActivity_MembersInjector.injectMenuManager(instance,
                        AppComponentImpl.this.menuManagerProvider.get());
                MenuActivity_MembersInjector.injectRatingManager(instance,
                        AppComponentImpl.this.ratingManagerProvider.get());
                // presenterHelper() is evaluated once per injection, so each activity instance
                // receives its own helper.
                PurplePresenterActivity_MembersInjector.injectPresenterHelper(instance, presenterHelper());
                PurplePresenterActivity_MembersInjector.injectPresenterManager(instance,
                        AppComponentImpl.this.presenterManagerProvider.get());
                PurplePresenterActivity_MembersInjector.injectStorageAwareHost(instance,
                        AppComponentImpl.this.storageAwareHostProvider.get());
                return instance;
            }

            private void initialize(PresenterBuilderImpl builder) {
                this.presenterModule = builder.presenterModule;
            }

            @Override
            public void inject(PurplePresenterActivity purplePresenterActivity) {
                injectPurplePresenterActivity(purplePresenterActivity);
            }
        }

        private final class PresenterBuilderImpl implements PurplePresenterActivityComponent.Builder {
            private PurplePresenterModule presenterModule;

            /**
             * Unlike the Composer builder, this one has no default module. build() fails with
             * IllegalStateException if purplePresenterModule was never called.
             */
            @Override
            public PurplePresenterActivityComponent build() {
                if (presenterModule == null) {
                    throw new IllegalStateException(PurplePresenterModule.class.getCanonicalName() + " must be set");
                }
                return new PresenterSubcomponentImpl(this);
            }

            @Override
            public PresenterBuilderImpl purplePresenterModule(PurplePresenterModule presenterModule) {
                this.presenterModule = Preconditions.checkNotNull(presenterModule);
                return this;
            }
        }

        /**
         * Subcomponent for the kiosk activity. It keeps no state of its own and reads every
         * dependency from the application component.
         */
        private final class KioskSubcomponentImpl implements PurpleKioskActivityComponent {
            private PurpleKioskActivity injectPurpleKioskActivity(PurpleKioskActivity instance) {
                BaseActivity_MembersInjector.injectAppStatusManager(instance,
                        AppComponentImpl.this.appStatusManagerProvider.get());
                BaseActivity_MembersInjector.injectActionUrlManager(instance,
                        AppComponentImpl.this.actionUrlManagerProvider.get());
                BaseActivity_MembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
                BaseActivity_MembersInjector.injectTrackingManager(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                BaseActivity_MembersInjector.injectResourceManager(instance,
                        AppComponentImpl.this.resourceManagerProvider.get());
                BaseActivity_MembersInjector.injectKioskContext(instance,
                        AppComponentImpl.this.kioskContextProvider.get());
                MenuActivity_MembersInjector.injectMenuManager(instance,
                        AppComponentImpl.this.menuManagerProvider.get());
                MenuActivity_MembersInjector.injectRatingManager(instance,
                        AppComponentImpl.this.ratingManagerProvider.get());
                PurpleKioskActivity_MembersInjector.injectIntentProvider(instance,
                        AppComponentImpl.this.intentProviderProvider.get());
                PurpleKioskActivity_MembersInjector.injectStorageAwareHost(instance,
                        AppComponentImpl.this.storageAwareHostProvider.get());
                return instance;
            }

            @Override
            public void inject(PurpleKioskActivity kioskActivity) {
                injectPurpleKioskActivity(kioskActivity);
            }

            private KioskSubcomponentImpl(KioskBuilderImpl kioskBuilderImpl) {}
        }

        private final class KioskBuilderImpl implements PurpleKioskActivityComponent.Builder {
            @Override
            public KioskBuilderImpl purpleKioskModule(PurpleKioskModule module) {
                return this;
            }

            @Override
            public PurpleKioskActivityComponent build() {
                return new KioskSubcomponentImpl(this);
            }
        }
    }

    /**
     * build() requires activity(...) first. A null argument to activity() throws a
     * NullPointerException, and a missing call throws an IllegalStateException.
     */
    private final class ActivityBuilderImpl implements ActivityComponent.Builder {
        private Activity activity;

        @Override
        public ActivityBuilderImpl activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponentImpl(this);
        }
    }

    /**
     * Static builder for the application graph. build() throws IllegalStateException unless
     * application(...) was given a non-null Application first.
     */
    private static final class AppBuilderImpl implements PurpleApplicationComponent.Builder {
        private Application application;

        @Override
        public PurpleApplicationComponent build() {
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        @Override
        public AppBuilderImpl application(Application application) {
            // A null Application throws a NullPointerException here, so the field can only be
            // unset if application(...) was never called.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
