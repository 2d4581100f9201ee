/*
 * Wires the application's object graph with Dagger. The initialize method assigns every
 * application-level binding once, in dependency order, and wraps most of them in DoubleCheck so
 * that each object is created on its first get() and reused for the life of the component. The
 * public getters and the inject methods then hand those shared objects to the Application, the
 * push service, the install receiver, and the activities, fragments, preferences and views.
 * Activity-level scopes are inner classes created through builders. ActivityComponentImpl adds
 * ViewModel factories, and the composer, presenter and kiosk subcomponents nested in it add their
 * own bindings while reading the outer providers through AppComponentImpl.this. A component can
 * only be obtained through builder(), and build() requires an Application to have been set first.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.IntentProvider;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.about.AppInfoActivity;
import com.raltalor.purple.android.app.purple.about.AppInfoActivityInjector;
import com.raltalor.purple.android.app.purple.actionurlimpl.CompositeActionUrlManager;
import com.raltalor.purple.android.app.purple.actionurlimpl.CompositeActionUrlManagerFactory;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkItemView;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkListFragment;
import com.raltalor.purple.android.app.purple.bookmarks.DeleteAllBookmarksDialogFragment;
import com.raltalor.purple.android.app.purple.bookmarks.DeleteAllBookmarksDialogFragment_MembersInjector;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkPresenter;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkPresenterFactory;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkFragments;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkMembersInjector;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.config.AppConfigFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectActivity;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectActivityMembersInjector;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectFragment;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectViewModel;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectViewModel_Factory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerApiFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ConnectivityLiveData_Factory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerOkHttpClientFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerRetrofitBuilderFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerStringFactory;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerSerializerFactory;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ComposerDiscoveryManager;
import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ComposerDiscoveryManagerFactory;
import com.raltalor.purple.android.app.purple.connect.DownloadProgressDialogFragment;
import com.raltalor.purple.android.app.purple.connect.DownloadDialogMembersInjector;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManagerFactory;
import com.raltalor.purple.android.app.purple.kiosk.KioskModuleProvider;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity_MembersInjector;
import com.raltalor.purple.android.app.purple.kiosk.KioskModule;
import com.raltalor.purple.android.app.purple.menu.AppMenuFragment;
import com.raltalor.purple.android.app.purple.menu.AppMenuFragmentMembersInjector;
import com.raltalor.purple.android.app.purple.menu.AppMenuFragmentViewModel;
import com.raltalor.purple.android.app.purple.menu.AppMenuViewModelFactory;
import com.raltalor.purple.android.app.purple.menu.PurpleAppMenuManager;
import com.raltalor.purple.android.app.purple.menu.PurpleAppMenuManagerFactory;
import com.raltalor.purple.android.app.purple.onboarding.SettingsFragments;
import com.raltalor.purple.android.app.purple.onboarding.OnboardingMembersInjector;
import com.raltalor.purple.android.app.purple.presenter.PresenterFactory;
import com.raltalor.purple.android.app.purple.presenter.TrackerFactory;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivityInjector;
import com.raltalor.purple.android.app.purple.presenter.PresenterModule;
import com.raltalor.purple.android.app.purple.push.FcmIntentService;
import com.raltalor.purple.android.app.purple.push.FcmIntentServiceInjector;
import com.raltalor.purple.android.app.purple.push.FirebaseService;
import com.raltalor.purple.android.app.purple.push.PushManagerImpl;
import com.raltalor.purple.android.app.purple.push.PushNotificationHandler;
import com.raltalor.purple.android.app.purple.push.PushRegistrationAPI;
import com.raltalor.purple.android.app.purple.rating.RatingDialogFragment;
import com.raltalor.purple.android.app.purple.rating.RatingDialogMembersInjector;
import com.raltalor.purple.android.app.purple.rating.RatingManager;
import com.raltalor.purple.android.app.purple.rating.RatingManagerFactory;
import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;
import com.raltalor.purple.android.app.purple.settings.DeleteContentDialogFragment;
import com.raltalor.purple.android.app.purple.settings.DeleteContentProgressDialogFragment;
import com.raltalor.purple.android.app.purple.settings.DeleteContentPreference;
import com.raltalor.purple.android.app.purple.settings.DeleteContentPreferenceMembersInjector;
import com.raltalor.purple.android.app.purple.settings.DeleteContentProgressDialogViewModel;
import com.raltalor.purple.android.app.purple.settings.DeleteContentProgressDialogViewModelFactory;
import com.raltalor.purple.android.app.purple.settings.MoveContentDialogFragment;
import com.raltalor.purple.android.app.purple.settings.MoveContentProgressDialogFragment;
import com.raltalor.purple.android.app.purple.settings.MoveContentPreference;
import com.raltalor.purple.android.app.purple.settings.MoveContentPreferenceMembersInjector;
import com.raltalor.purple.android.app.purple.settings.MoveContentProgressDialogViewModel;
import com.raltalor.purple.android.app.purple.settings.MoveContentProgressDialogViewModelFactory;
import com.raltalor.purple.android.app.purple.settings.SettingsActivity;
import com.raltalor.purple.android.app.purple.settings.SettingsFragment;
import com.raltalor.purple.android.app.purple.settings.PreferenceMembersInjector;
import com.raltalor.purple.android.app.purple.settings.SettingsDataStore;
import com.raltalor.purple.android.app.purple.settings.StoragePreference;
import com.raltalor.purple.android.app.purple.settings.StoragePreferenceMembersInjector;
import com.raltalor.purple.android.app.purple.settings.TrackingPreference;
import com.raltalor.purple.android.app.purple.settings.TrackingPreferenceMembersInjector;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;
import com.raltalor.purple.android.app.purple.splash.SplashActivityMembersInjector;
import com.raltalor.purple.android.app.purple.status.AppStatusAPI;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialog;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialogMembersInjector;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.purple.status.ResourceManagerFactory;
import com.raltalor.purple.android.app.purple.tracking.InstallReceiver;
import com.raltalor.purple.android.app.purple.tracking.InstallReceiverMembersInjector;
import com.raltalor.purple.android.app.purple.lifecycle.DefaultAppLifecycleService;
import com.raltalor.purple.android.app.purple.lifecycle.DefaultAppLifecycleServiceFactory;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.di.ConnectivityManagerFactory;
import com.raltalor.purple.android.di.ApplicationContextFactory;
import com.raltalor.purple.android.app.params.ParameterRegistry;
import com.raltalor.purple.android.app.purple.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.app.remoteconfig.RemoteConfigManager;
import com.raltalor.purple.android.di.ResourcesFactory;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.purple.ProvideOkHttpClientFactory;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.android.ui.PageSource;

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
    /**
     * Holds the builder's Application inside an InstanceFactory. Every binding below that takes
     * the application reads it through this provider instead of through the plain field.
     */
    private Provider<Application> applicationProvider;
    private Provider<PurpleSettingsManager> appSettingsProvider;
    private Provider<CompositeActionUrlManager> compositeActionUrlManagerProvider;
    /**
     * An unscoped factory that three consumers read: the push manager, KioskContext, and the
     * lambda that builds AppSettings for the device id binding.
     */
    private ActionUrlParameterManagerFactory actionUrlParameterManagerFactory;
    private Provider<AppConfig> appConfigProvider;
    private Provider<SharedPreferences> dataStorePreferencesProvider;
    private ApplicationContextFactory contextFactory;
    private ResourcesFactory resourcesFactory;
    private Provider<PersistentDataStore> persistentDataStoreProvider;
    private Provider<DeviceIdProvider> deviceIdProviderProvider;
    private ProvideNamedInitializerFactory namedInitializerFactory;
    private Provider<ApiUriBuilder> apiUriBuilderProvider;
    private ConnectivityManagerFactory connectivityManagerFactory;
    private Provider<ConnectivityMonitor> connectivityMonitorProvider;
    private Provider<ResourceManager> resourceManagerProvider;
    private Provider<FontLoader> fontLoaderProvider;
    private PreferenceStoreFactory preferenceStoreFactory;
    private Provider<ActionUrlManager> actionUrlManagerProvider;
    private Provider<FirebaseService> firebaseServiceProvider;
    private Provider<Interceptor> authenticationInterceptorProvider;
    private Provider<Interceptor> defaultInterceptorProvider;
    /**
     * A SetFactory. Each get() collects the current values of the two interceptor providers into a
     * set.
     */
    private Provider<Set<Interceptor>> interceptorsProvider;
    private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<HttpUrl> baseUrlProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<PushRegistrationAPI> pushRegistrationApiProvider;
    private Provider<PushManagerImpl> pushManagerImplProvider;
    private Provider<PushManager> pushManagerProvider;
    private Provider<ErrorReporter> errorReporterProvider;
    private Provider<TrackingManager> trackingManagerProvider;
    private Provider<PageSource> pageSourceProvider;
    private Provider<KioskModuleProvider> kioskModuleProviderProvider;
    /**
     * An unscoped factory shared by KioskContext, DownloadNotifier and the two content ViewModel
     * factories of ActivityComponentImpl. contentStorage() does not go through this field; it
     * calls ContentFactory.provideContent directly.
     */
    private ContentFactory contentManagerFactory;
    private Provider<KioskAnalytics> kioskAnalyticsProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<ByteStorage> byteStorageProvider;
    private Provider<Serializer> serializerProvider;
    private Provider<PurpleAppMenuManager> purpleAppMenuManagerProvider;
    private Provider<AppMenuView> appMenuViewProvider;
    private Provider<BookmarkDatabase> bookmarkDatabaseProvider;
    private Provider<BookmarkManager> bookmarkManagerProvider;
    private Provider<PageRepository> pageRepositoryProvider;
    private Provider<StorageAwareHost> storageAwareHostProvider;
    private Provider<UserRoleManager> userRoleManagerProvider;
    private MenuItemsListenerFactory menuItemsListenerFactory;
    private Provider<DefaultAppLifecycleService> defaultAppLifecycleServiceProvider;
    private AppLifecycleSourceFactory appLifecycleSourceFactory;
    private Provider<KioskContext> kioskContextProvider;
    private Provider<AppStatusAPI> appStatusApiProvider;
    private Provider<AppStatusManager> appStatusManagerProvider;
    private Provider<DownloadNotifier> downloadNotifierProvider;
    private Provider<FeedbackEmailHelper> feedbackEmailHelperProvider;
    private Provider<ActionUrlRouter> actionUrlRouterProvider;
    private Provider<PushNotificationHandler> pushHandlerProvider;
    private Provider<AppInitializationManager> appInitializationManagerProvider;
    private Provider<RatingManager> ratingManagerProvider;
    /**
     * A fully qualified singleton event bus. It is handed to every fragment whose members go
     * through ActivityMembersInjector.injectSession.
     */
    private Provider<de.psdev.asyncotto.EventBus> eventBusProvider;
    private Provider<KioskManager> kioskManagerProvider;
    private Provider<ContentUrlFactory> contentUrlFactoryProvider;
    private Provider<SubscriptionService> subscriptionServiceProvider;
    private Provider<IntentProvider> intentProviderProvider;

    /**
     * Private, so instances come only from AppBuilderImpl.build(), which has already checked that
     * an Application was set.
     */
    private AppComponentImpl(AppBuilderImpl appBuilderParam) {
        initialize(appBuilderParam);
    }

    /**
     * Each create() call receives the provider fields it depends on as they stand at that moment.
     * A field used before its own assignment would be passed as null, so any new or moved binding
     * must stay below every binding it takes. Apart from the DoubleCheck wrappers, the lambdas and
     * the factory objects, the bound objects come from later get() calls made by the getters and
     * inject methods.
     */
    private void initialize(AppBuilderImpl appBuilderParam) {
        // InstanceFactory.create rejects a null instance. build() has already made sure the
        // Application is present.
        this.applicationProvider =
            InstanceFactory.create(appBuilderParam.application);

        // DoubleCheck.provider memoizes the first get() for the life of this component, so this
        // and every other DoubleCheck-wrapped binding below is a singleton of the graph. Bindings
        // stored as a bare factory, such as actionUrlParameterManagerFactory, are not wrapped and are
        // produced anew on each get().
        this.appSettingsProvider =
            DoubleCheck.provider(SettingsManagerFactory.create(this.applicationProvider));

        // getInstance() takes no dependencies. Memoizing it gives one composite manager, which is
        // read both by actionUrlParameterManagerFactory and by appControllerHelper().
        this.compositeActionUrlManagerProvider =
            DoubleCheck.provider(CompositeActionUrlManagerFactory.getInstance());

        this.actionUrlParameterManagerFactory =
            ActionUrlParameterManagerFactory.create(this.compositeActionUrlManagerProvider);

        // The RemoteConfigManager slot gets a nullable instance factory that holds null.
        // AppConfigFactory therefore receives a provider whose get() returns null. The resulting
        // AppConfig is memoized and is the most widely shared binding in the graph.
        this.appConfigProvider =
            DoubleCheck.provider(
                AppConfigFactory.create(this.applicationProvider, this.appSettingsProvider,
                    InstanceFactory.<RemoteConfigManager>createNullable(null)));

        // Not memoized. sharedPreferencesProvider below is built from the same
        // SharedPreferencesFactory but wrapped in DoubleCheck. This unwrapped provider feeds only
        // the PersistentDataStore binding.
        this.dataStorePreferencesProvider =
            SharedPreferencesFactory.create(this.applicationProvider);

        // Unscoped. Its only consumer is connectivityManagerFactory below.
        this.contextFactory =
            ApplicationContextFactory.create(this.applicationProvider);

        // Unscoped. It is consumed only by the PersistentDataStore binding that follows.
        this.resourcesFactory =
            ResourcesFactory.create(this.applicationProvider);

        // Fully qualified because the factory sits in the kiosk.purple package. One store is
        // memoized and shared by six bindings: the device id, resource manager, push
        // implementation, app status manager, rating manager and user role manager.
        this.persistentDataStoreProvider =
            DoubleCheck.provider(com.raltalor.purple.android.kiosk.purple.PersistentDataStoreFactory.create(this.resourcesFactory, this.dataStorePreferencesProvider));

        // Needs persistentDataStoreProvider, which is built from the package info and resources factories
        // above.
        this.deviceIdProviderProvider =
            DoubleCheck.provider(
                DeviceIdProviderFactory.create(this.applicationProvider, this.persistentDataStoreProvider,
                    DoubleCheck.provider((Provider<ParameterRegistry>) () -> new com.raltalor.purple.android.app.settings.AppSettings(this.actionUrlParameterManagerFactory.get()))));

        // The inner DoubleCheck in the device id binding above makes its AppSettings lambda run at
        // most once. That lambda reads actionUrlParameterManagerFactory only when it is called,
        // which happens after initialize has assigned it. This unscoped wrapper goes to
        // ApiUriBuilder, KioskContext and the feedback helper, and it is injected into the
        // Application as its user manager provider.
        this.namedInitializerFactory =
            ProvideNamedInitializerFactory.create(this.deviceIdProviderProvider);

        // Uses namedInitializerFactory rather than deviceIdProviderProvider, so consumers receive whatever
        // the provide method returns for the shared UserManager.
        this.apiUriBuilderProvider =
            DoubleCheck.provider(
                ApiUriBuilderFactory.create(this.applicationProvider, this.appConfigProvider,
                    this.namedInitializerFactory));

        // Unscoped and derived from the application context. The memoized ConnectivityMonitor
        // below is its only consumer.
        this.connectivityManagerFactory =
            ConnectivityManagerFactory.create(this.contextFactory);

        // One monitor is shared by five consumers: the resource manager, KioskContext, the app
        // status manager, the in-app browser fragment, and the composer's connectivity live data,
        // which casts it to ConnectivityService.
        this.connectivityMonitorProvider =
            DoubleCheck.provider(
                ConnectivityFactory.create(this.connectivityManagerFactory, this.applicationProvider));

        // The raw (Provider) cast drops the generic type of appConfigProvider so that it fits the
        // parameter type ResourceManagerFactory.create declares. The four other inputs must
        // already be assigned, which is why this follows the connectivity monitor.
        this.resourceManagerProvider =
            DoubleCheck.provider(
                ResourceManagerFactory.create(this.applicationProvider, this.persistentDataStoreProvider,
                    (Provider) this.appConfigProvider, this.apiUriBuilderProvider, this.connectivityMonitorProvider));

        // The font loader depends only on the resource manager. The single loader is passed to
        // tracking, KioskContext and the feedback helper.
        this.fontLoaderProvider =
            DoubleCheck.provider(FontLoaderFactory.create(this.resourceManagerProvider));

        // An unscoped store over the singleton settings manager. Tracking and KioskContext receive
        // it.
        this.preferenceStoreFactory =
            PreferenceStoreFactory.create(this.appSettingsProvider);

        // Memoized. The same action URL manager reaches tracking, KioskContext, the router, every
        // PurpleBaseActivity injection, and several fragments and dialogs.
        this.actionUrlManagerProvider =
            DoubleCheck.provider(ProvideActionUrlManagerFactory.create(this.applicationProvider));

        // One FirebaseService serves two roles. It is a dependency of PushManagerImpl, and it is
        // also injected straight into the Application as its push notification manager.
        this.firebaseServiceProvider =
            DoubleCheck.provider(PushServiceFactory.create(this.applicationProvider));

        // Built from the API URI builder, so it can only follow apiUriBuilderProvider, which in
        // turn waits on the device id chain.
        this.authenticationInterceptorProvider =
            DoubleCheck.provider(ApiInterceptorFactory.create(this.apiUriBuilderProvider));

        // Takes no dependencies. It is the second member of the interceptor set.
        this.defaultInterceptorProvider =
            DoubleCheck.provider(UserAgentInterceptorFactory.create());

        // Interceptors added to the shared HTTP client
        SetFactory.Builder<Interceptor> interceptorsBuilder = SetFactory.builder(2, 0);
        // The builder was sized for exactly two individual providers and no collection providers;
        // these two addProvider calls fill it.
        interceptorsBuilder.addProvider(this.authenticationInterceptorProvider);
        interceptorsBuilder.addProvider(this.defaultInterceptorProvider);
        // The memoized OkHttp client binding is this set provider's only consumer.
        this.interceptorsProvider = interceptorsBuilder.build();

        // Built from AppConfig. It is passed to the client factory separately from the interceptor
        // set rather than as a member of it.
        this.loggingInterceptorProvider =
            DoubleCheck.provider(ProvideLoggingInterceptorFactory.create(this.appConfigProvider));

        // One OkHttpClient carries the interceptor set and the logging interceptor. The single
        // Retrofit built next takes it, so push registration and app status calls go through the
        // same client.
        this.okHttpClientProvider =
            DoubleCheck.provider(
                ProvideOkHttpClientFactory.create(this.interceptorsProvider, this.loggingInterceptorProvider));

        // The base URL comes from AppConfig and is combined with the shared client in the Retrofit
        // binding.
        this.baseUrlProvider =
            DoubleCheck.provider(HttpUrlFactory.create(this.appConfigProvider));

        // The Retrofit singleton. Its only two consumers in the graph are the push registration
        // API and the app status API.
        this.retrofitProvider =
            DoubleCheck.provider(RetrofitFactory.create(this.okHttpClientProvider, this.baseUrlProvider));

        // A Retrofit-backed API whose only consumer is PushManagerImpl.
        this.pushRegistrationApiProvider =
            DoubleCheck.provider(PushRegistrationApiFactory.create(this.retrofitProvider));

        // Five inputs, all assigned above. actionUrlParameterManagerFactory is the only one of
        // them that is unscoped.
        this.pushManagerImplProvider =
            DoubleCheck.provider(
                PushManagerImplFactory.create(this.firebaseServiceProvider, this.appConfigProvider,
                    this.pushRegistrationApiProvider, this.persistentDataStoreProvider, this.actionUrlParameterManagerFactory));

        // Exposes the memoized implementation under the PushManager type. Tracking, KioskContext
        // and the Application receive this binding.
        this.pushManagerProvider =
            DoubleCheck.provider(PushManagerFactory.create(this.pushManagerImplProvider));

        // Built from AppConfig. The one reporter is shared by tracking, the menu manager,
        // KioskContext and the feedback helper.
        this.errorReporterProvider =
            DoubleCheck.provider(ProvideErrorReporterFactory.create(this.appConfigProvider));

        // Tracking takes seven inputs, including push and error reporting, so it must stay below
        // both. Kiosk analytics, the menu manager, bookmarks, the lifecycle service, KioskContext,
        // the feedback helper and the menu ViewModel factory all take it in turn.
        this.trackingManagerProvider =
            DoubleCheck.provider(
                TrackingFactory.create(this.applicationProvider, this.fontLoaderProvider,
                    this.preferenceStoreFactory, this.appConfigProvider, this.actionUrlManagerProvider,
                    this.pushManagerProvider, this.errorReporterProvider));

        // Returned by getPresenterManager(). It is also injected into the Application,
        // AppInfoActivity, the presenter activity and the feedback helper.
        this.pageSourceProvider =
            DoubleCheck.provider(PageSourceFactory.create(this.applicationProvider, this.appConfigProvider));

        // Built from the Application and AppConfig. It is the first argument of
        // KioskContextFactory.create below.
        this.kioskModuleProviderProvider =
            DoubleCheck.provider(KioskProviderFactory.create(this.applicationProvider, this.appConfigProvider));

        this.contentManagerFactory =
            ContentFactory.create(this.applicationProvider);

        // Kiosk analytics are built only from the tracking manager. The resulting single instance
        // is passed to KioskContext.
        this.kioskAnalyticsProvider =
            DoubleCheck.provider(KioskFactory.create(this.trackingManagerProvider));

        // The memoized counterpart of dataStorePreferencesProvider. The byte storage below is its
        // only consumer.
        this.sharedPreferencesProvider =
            DoubleCheck.provider(SharedPreferencesFactory.create(this.applicationProvider));

        // Byte storage over the memoized preferences. It is handed to KioskContext and to the
        // presenter subcomponent's AppComponent.
        this.byteStorageProvider =
            DoubleCheck.provider(BookmarkStoreFactory.create(this.sharedPreferencesProvider));

        // The application-wide Serializer, used by the menu manager. The composer subcomponent
        // keeps its own serializerProvider field of the same name, built from its module, and that
        // field shadows this one inside that class.
        this.serializerProvider =
            DoubleCheck.provider(SerializerFactory.getInstance());

        // The menu manager needs six inputs, including the resource manager and the serializer, so
        // it must follow both.
        this.purpleAppMenuManagerProvider =
            DoubleCheck.provider(
                PurpleAppMenuManagerFactory.create(this.applicationProvider, this.resourceManagerProvider,
                    this.appConfigProvider, this.trackingManagerProvider, this.serializerProvider,
                    this.errorReporterProvider));

        // One AppMenuView over the menu manager. It is read by the user role manager, bookmarks,
        // web content, the menu ViewModel factory, KioskContext, and the presenter and kiosk
        // activities.
        this.appMenuViewProvider =
            DoubleCheck.provider(AppMenuViewFactory.create(this.purpleAppMenuManagerProvider));

        // The bookmark database depends only on the Application. The bookmark manager below is the
        // only binding built on it.
        this.bookmarkDatabaseProvider =
            DoubleCheck.provider(BookmarkDatabaseProvider.create(this.applicationProvider));

        // One bookmark manager is shared by five consumers: the page repository, the bookmark
        // ViewModel factory, bookmark item views, the delete-all dialog and the presenter
        // delegate.
        this.bookmarkManagerProvider =
            DoubleCheck.provider(
                BookmarkManagerFactory.create(this.applicationProvider, this.bookmarkDatabaseProvider,
                    this.trackingManagerProvider));

        // The page repository is built only from the bookmark manager. It goes to KioskContext.
        this.pageRepositoryProvider =
            DoubleCheck.provider(PageRepositoryFactory.create(this.bookmarkManagerProvider));

        // Takes no dependencies. The one host is shared by KioskContext, the Application, the
        // in-app browser activity (as its browser helper), the presenter activity (as its access
        // checker) and the kiosk activity.
        this.storageAwareHostProvider =
            DoubleCheck.provider(StorageAwareHostFactory.getInstance());

        // This role manager depends on appMenuViewProvider, so it has to follow the menu manager
        // binding.
        this.userRoleManagerProvider =
            DoubleCheck.provider(UserRoleManagerFactory.create(this.persistentDataStoreProvider, this.appMenuViewProvider));

        // Unscoped over the memoized role manager. userRoleProvider() produces the same kind of
        // listener by calling provideMenuItemsListener directly.
        this.menuItemsListenerFactory =
            MenuItemsListenerFactory.create(this.userRoleManagerProvider);

        // Built from the Application and tracking. The unscoped AppLifecycleSourceFactory below
        // adapts this service for KioskContext, DownloadNotifier and RatingManager.
        this.defaultAppLifecycleServiceProvider =
            DoubleCheck.provider(DefaultAppLifecycleServiceFactory.create(this.applicationProvider, this.trackingManagerProvider));

        this.appLifecycleSourceFactory =
            AppLifecycleSourceFactory.create(this.defaultAppLifecycleServiceProvider);

        // KioskContext has the widest fan-in in the graph: nineteen providers, each of which must
        // already be assigned. It must come after the usage tracker and the server configuration
        // factories. The action URL handler, KioskManager and SubscriptionService are built from
        // it below.
        this.kioskContextProvider =
            DoubleCheck.provider(
                KioskContextFactory.create(this.kioskModuleProviderProvider, this.contentManagerFactory,
                    this.kioskAnalyticsProvider, this.pushManagerProvider, this.actionUrlManagerProvider,
                    this.byteStorageProvider, this.preferenceStoreFactory, this.appMenuViewProvider,
                    this.pageRepositoryProvider, this.fontLoaderProvider, this.namedInitializerFactory,
                    this.storageAwareHostProvider, this.actionUrlParameterManagerFactory, this.menuItemsListenerFactory,
                    this.errorReporterProvider, this.connectivityMonitorProvider, this.appConfigProvider,
                    this.trackingManagerProvider,
                    this.appLifecycleSourceFactory));

        // The app status API shares the single Retrofit instance with push registration.
        this.appStatusApiProvider =
            DoubleCheck.provider(AppStatusApiFactory.create(this.retrofitProvider));

        // Five inputs, including the persistent store and the status API. The single manager is
        // injected into the Application, every PurpleBaseActivity and the force update dialog.
        this.appStatusManagerProvider =
            DoubleCheck.provider(
                AppStatusFactory.create(this.applicationProvider, this.appConfigProvider,
                    this.connectivityMonitorProvider, this.persistentDataStoreProvider, this.appStatusApiProvider));

        // Built from the Application, the content factory and the lifecycle source. The
        // Application resolves it eagerly and injects it as its application observer.
        this.downloadNotifierProvider =
            DoubleCheck.provider(
                DownloadNotifier_Factory.create(this.applicationProvider, this.contentManagerFactory,
                    this.appLifecycleSourceFactory));

        // Takes KioskContext, so it must come after that binding. The action URL router is the
        // only binding built on it.
        this.feedbackEmailHelperProvider =
            DoubleCheck.provider(
                FeedbackEmailHelperFactory.create(this.applicationProvider, this.fontLoaderProvider,
                    this.namedInitializerFactory, this.kioskContextProvider, this.pageSourceProvider,
                    this.trackingManagerProvider, this.errorReporterProvider));

        // The Application resolves the router with get() during injection. Injecting the
        // Application therefore also builds the feedback helper and, through it, KioskContext.
        this.actionUrlRouterProvider =
            DoubleCheck.provider(
                ActionUrlRouterFactory.create(this.applicationProvider, this.actionUrlManagerProvider,
                    this.appConfigProvider, this.resourceManagerProvider, this.feedbackEmailHelperProvider));

        // The push handler needs only the Application. It is resolved eagerly during Application
        // injection.
        this.pushHandlerProvider =
            DoubleCheck.provider(PushFactory.create(this.applicationProvider));

        // Takes no dependencies. One initialization manager is shared by the Application and
        // SplashActivity.
        this.appInitializationManagerProvider =
            DoubleCheck.provider(AppInitializationManagerFactory.getInstance());

        // The raw cast lets the persistent store provider match the parameter type
        // RatingManagerFactory.create declares. The single rating manager goes to the Application
        // and to the presenter and kiosk activities.
        this.ratingManagerProvider =
            DoubleCheck.provider(
                RatingManagerFactory.create((Provider) this.persistentDataStoreProvider, this.appConfigProvider,
                    this.appLifecycleSourceFactory));

        // Takes no dependencies. It is memoized so that every fragment injected below shares one
        // bus.
        this.eventBusProvider =
            DoubleCheck.provider(EventBusFactory.create());

        // KioskManager is built only from KioskContext. Both content ViewModel factories' siblings
        // (the move content and bookmark factories), the in-app browser fragment and the storage
        // preference read it.
        this.kioskManagerProvider =
            DoubleCheck.provider(KioskManagerFactory.create(this.kioskContextProvider));

        // Built from AppConfig. Its only consumer is the bookmarks fragment.
        this.contentUrlFactoryProvider =
            DoubleCheck.provider(ContentUrlFactoryFactory.create(this.appConfigProvider));

        // The plain field is read only by contentStorage(). Nothing in initialize calls that
        // method, so assigning it this late still sets it before any caller can reach it.
        this.application = appBuilderParam.application;

        // Built from KioskContext, like KioskManager. The in-app browser fragment receives it as
        // its kiosk settings.
        this.subscriptionServiceProvider =
            DoubleCheck.provider(SubscriptionServiceFactory.create(this.kioskContextProvider));

        // Built from the Application and AppConfig. Its only consumer is PurpleKioskActivity.
        this.intentProviderProvider =
            DoubleCheck.provider(IntentProviderFactory.create(this.applicationProvider, this.appConfigProvider));
    }

    /**
     * Each call returns a fresh builder. setApplication must be called before build(); otherwise
     * build() throws IllegalStateException.
     */
    public static PurpleApplicationComponent.Builder builder() {
        return new AppBuilderImpl();
    }

    /**
     * Calls ContentFactory.provideContent with the stored Application on every invocation, and
     * this method keeps no cached result. Its callers are the download dialog, the settings
     * fragment, the content, move and storage preferences, and the composer activity.
     */
    private ContentManager contentStorage() {
        return ContentFactory.provideContent(this.application);
    }

    /**
     * Each call reads the memoized composite manager and passes it through checkedInstance. The
     * onboarding fragment and the presenter delegate both receive the result of that method over
     * the same composite instance.
     */
    private ActionUrlParameterManager appControllerHelper() {
        return ActionUrlParameterManagerFactory.checkedInstance(this.compositeActionUrlManagerProvider.get());
    }

    private PreferenceStore getStorageInfo() {
        return PreferenceStoreFactory.provideApp(this.appSettingsProvider.get());
    }

    /**
     * Each call adapts the memoized role manager through provideMenuItemsListener. It is used when
     * the presenter delegate is built.
     */
    private MenuItemsListener userRoleProvider() {
        return MenuItemsListenerFactory.provideMenuItemsListener(this.userRoleManagerProvider.get());
    }

    /**
     * Returns the memoized PageSource. The first call creates it from the Application and
     * AppConfig.
     */
    @Override
    public PageSource getPresenterManager() {
        return this.pageSourceProvider.get();
    }

    /**
     * The first call builds AppConfig from the settings manager and the null remote-config
     * provider. Later calls return that same instance.
     */
    @Override
    public AppConfig getAppConfig() {
        return this.appConfigProvider.get();
    }

    /**
     * Memoized. The first call resolves KioskContext through its factory, which holds providers
     * for the nineteen inputs wired in initialize.
     */
    @Override
    public KioskContext getKioskContext() {
        return this.kioskContextProvider.get();
    }

    /**
     * Returns a new builder on each call. The returned builder's activity(...) must be given a
     * non-null Activity before build().
     */
    @Override
    public ActivityComponent.Builder getActivityComponentBuilder() {
        return new ActivityBuilderImpl();
    }

    /**
     * Seven members receive providers, which defer creation until the Application calls get().
     * KioskContext, DownloadNotifier, the router, the push handler, the initialization manager,
     * the rating manager and FirebaseService are resolved here with get() instead, so injecting
     * the Application builds them and their dependencies immediately.
     */
    private PurpleApplication injectPurpleApplication(PurpleApplication instance) {
        PurpleApplication_MembersInjector.injectAppConfigProvider(instance, this.appConfigProvider);
        PurpleApplication_MembersInjector.injectUserManagerProvider(instance, this.namedInitializerFactory);
        PurpleApplication_MembersInjector.injectAppStatusManagerProvider(instance, this.appStatusManagerProvider);
        PurpleApplication_MembersInjector.injectResourceManagerProvider(instance, this.resourceManagerProvider);
        PurpleApplication_MembersInjector.injectPresenterManagerProvider(instance, this.pageSourceProvider);
        PurpleApplication_MembersInjector.injectStorageAwareHostProvider(instance, this.storageAwareHostProvider);
        PurpleApplication_MembersInjector.injectPushManagerProvider(instance, this.pushManagerProvider);
        PurpleApplication_MembersInjector.injectKioskContext(instance, this.kioskContextProvider.get());
        PurpleApplication_MembersInjector.injectApplicationObserver(instance, this.downloadNotifierProvider.get());
        PurpleApplication_MembersInjector.injectActionUrlRouter(instance, this.actionUrlRouterProvider.get());
        PurpleApplication_MembersInjector.injectPushHandler(instance, this.pushHandlerProvider.get());
        PurpleApplication_MembersInjector.injectAppInitializationManager(instance,
            this.appInitializationManagerProvider.get());
        PurpleApplication_MembersInjector.injectRatingManager(instance, this.ratingManagerProvider.get());
        PurpleApplication_MembersInjector.injectPushNotificationManager(instance,
            this.firebaseServiceProvider.get());
        return instance;
    }

    /**
     * Injects the implementation binding, not the PushManager binding that the Application and
     * KioskContext receive.
     */
    private FcmIntentService injectFcmIntentService2(FcmIntentService instance) {
        FcmIntentServiceInjector.injectPushManager(instance,
            this.pushManagerImplProvider.get());
        return instance;
    }

    /**
     * The install receiver's only member is the tracking singleton.
     */
    private InstallReceiver injectInstallReceiver2(InstallReceiver instance) {
        InstallReceiverMembersInjector.injectTrackingHub(instance, this.trackingManagerProvider.get());
        return instance;
    }

    @Override
    public TrackingManager getTrackingManager() {
        return this.trackingManagerProvider.get();
    }

    /**
     * Returns the instance it was given, after its members have been filled.
     */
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
     * The activity-level scope. Its only own state is four unscoped ViewModel factories built from
     * application singletons. Every other value it injects comes from the outer component's
     * providers.
     */
    private final class ActivityComponentImpl implements PurpleActivityComponent {
        private DeleteContentProgressDialogViewModelFactory deleteContentViewModelFactory;
        private MoveContentProgressDialogViewModelFactory moveContentViewModelFactory;
        private BookmarkPresenterFactory bookmarkViewModelFactory;
        private AppMenuViewModelFactory appMenuViewModelFactory;

        /**
         * Builds a new SettingsDataStore on every call around the one settings manager. The
         * storage and tracking preferences therefore get separate wrappers over shared settings.
         */
        private SettingsDataStore getSettingsHelper() {
            return new SettingsDataStore(AppComponentImpl.this.appSettingsProvider.get());
        }

        private ActivityComponentImpl(ActivityBuilderImpl activityComponentBuilder) {
            initialize(activityComponentBuilder);
        }

        /**
         * These are plain factories with no DoubleCheck, so each ViewModel they produce is a new
         * instance. The outer providers they take are all assigned by the time any activity
         * component exists.
         */
        private void initialize(ActivityBuilderImpl activityComponentBuilder) {
            this.deleteContentViewModelFactory =
                DeleteContentProgressDialogViewModelFactory.create(AppComponentImpl.this.contentManagerFactory);
            // Besides content, moving content needs KioskManager, which pulls in KioskContext when
            // the ViewModel is first created.
            this.moveContentViewModelFactory =
                MoveContentProgressDialogViewModelFactory.create(AppComponentImpl.this.contentManagerFactory,
                    AppComponentImpl.this.kioskManagerProvider);
            this.bookmarkViewModelFactory =
                BookmarkPresenterFactory.create(AppComponentImpl.this.bookmarkManagerProvider,
                    AppComponentImpl.this.kioskManagerProvider);
            this.appMenuViewModelFactory =
                AppMenuViewModelFactory.create(AppComponentImpl.this.appMenuViewProvider,
                    AppComponentImpl.this.appConfigProvider, AppComponentImpl.this.trackingManagerProvider);
        }

        /**
         * ImmutableMap.of rejects duplicate keys with IllegalArgumentException, so each ViewModel
         * class may appear only once. The raw (Provider) casts let each typed factory stand as a
         * Provider<ViewModel>. A new map is built on every call.
         */
        private Map<Class<? extends ViewModel>, Provider<ViewModel>> getViewModelMap() {
            return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
                    DeleteContentProgressDialogViewModel.class, (Provider) deleteContentViewModelFactory,
                    MoveContentProgressDialogViewModel.class, (Provider) moveContentViewModelFactory,
                    BookmarkPresenter.class, (Provider) bookmarkViewModelFactory,
                    AppMenuFragmentViewModel.class, (Provider) appMenuViewModelFactory);
        }

        /**
         * Creates a new ViewModelFactory on every call. Each injected fragment gets its own
         * factory, all backed by the same four underlying ViewModel factories.
         */
        private ViewModelFactory getViewModelFactory() {
            return new ViewModelFactory(getViewModelMap());
        }

        /**
         * Returns a new kiosk builder on each call. That builder needs no module before build().
         */
        @Override
        public PurpleKioskActivityComponent.Builder kioskActivityComponentBuilder() {
            return new KioskBuilderImpl();
        }

        /**
         * Returns a new presenter builder on each call. A PresenterModule must be supplied to it
         * before build().
         */
        @Override
        public PurplePresenterActivityComponent.Builder presenterActivityComponentBuilder() {
            return new PresenterBuilderImpl();
        }

        /**
         * The routing activity gets only tracking and KioskContext, not the six PurpleBaseActivity
         * members.
         */
        private RoutingActivity injectRoutingActivity(RoutingActivity instance) {
            RoutingActivity_MembersInjector.injectKioskTracking(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            RoutingActivity_MembersInjector.injectKioskContext(instance,
                AppComponentImpl.this.kioskContextProvider.get());
            return instance;
        }

        /**
         * Sets the same six PurpleBaseActivity members, in the same order, as every other base
         * activity here, and then adds the splash-specific initialization manager. A new base
         * member has to be added to each of these methods.
         */
        private SplashActivity injectSplashActivity(SplashActivity instance) {
            PurpleBaseActivity_MembersInjector.injectStatus(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskTracking(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectLiveStatus(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            SplashActivityMembersInjector.inject(instance,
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

        /**
         * Sets the six base members, then passes the PageSource singleton through the license
         * repository injector.
         */
        private AppInfoActivity injectAppInfoActivity(AppInfoActivity instance) {
            PurpleBaseActivity_MembersInjector.injectStatus(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskTracking(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectLiveStatus(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            AppInfoActivityInjector.injectLicenseRepository(instance,
                AppComponentImpl.this.pageSourceProvider.get());
            return instance;
        }

        @Override
        public void inject(BookmarkFragments fragment) {
            injectBookmarksFragment(fragment);
        }

        @Override
        public void inject(DownloadProgressDialogFragment fragment) {
            injectDownloadFragment(fragment);
        }

        @Override
        public void inject(BookmarkItemView itemView) {
            injectItemView(itemView);
        }

        @Override
        public void inject(DeleteAllBookmarksDialogFragment fragment) {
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
        public void inject(SettingsFragments fragment) {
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

        /**
         * Returns a new composer builder. Its module is optional because build() supplies a
         * default.
         */
        @Override
        public ComposerConnectActivityComponent.Builder composerConnectActivityComponentBuilder() {
            return new ComposerBuilderImpl();
        }

        /**
         * Sets the base members, then the storage-aware host, which goes in as the browser helper.
         */
        private InAppBrowserActivity injectInAppBrowserActivity(InAppBrowserActivity instance) {
            PurpleBaseActivity_MembersInjector.injectStatus(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskTracking(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectLiveStatus(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            InAppBrowserActivityMembersInjector.injectBrowserHelper(instance,
                AppComponentImpl.this.storageAwareHostProvider.get());
            return instance;
        }

        /**
         * The settings activity receives only the six base members.
         */
        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            PurpleBaseActivity_MembersInjector.injectStatus(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskTracking(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectLiveStatus(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            PurpleBaseActivity_MembersInjector.injectKioskContext(instance, AppComponentImpl.this.kioskContextProvider.get());
            return instance;
        }

        /**
         * The force update dialog is not a base activity. It gets only the status manager and
         * AppConfig.
         */
        private ForceUpdateDialog injectForceUpdateDialog(ForceUpdateDialog instance) {
            ForceUpdateDialogMembersInjector.injectStatusManager(instance,
                AppComponentImpl.this.appStatusManagerProvider.get());
            ForceUpdateDialogMembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            return instance;
        }

        /**
         * The event bus, tracker and ViewModelFactory are the members shared with every other
         * fragment that uses ActivityMembersInjector. This fragment also gets the resource and
         * action URL managers.
         */
        private AppMenuFragment injectAppMenuFragment(AppMenuFragment instance) {
            ActivityMembersInjector.injectSession(instance,
                AppComponentImpl.this.eventBusProvider.get());
            ActivityMembersInjector.injectTracker(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            ActivityMembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            AppMenuFragmentMembersInjector.injectStatus(instance,
                AppComponentImpl.this.resourceManagerProvider.get());
            AppMenuFragmentMembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            return instance;
        }

        /**
         * Besides the three shared fragment members, the bookmarks fragment gets the menu view and
         * the content URL factory.
         */
        private BookmarkFragments injectBookmarksFragment(BookmarkFragments instance) {
            ActivityMembersInjector.injectSession(instance,
                AppComponentImpl.this.eventBusProvider.get());
            ActivityMembersInjector.injectTracker(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            ActivityMembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            BookmarkMembersInjector.setMenu(instance,
                AppComponentImpl.this.appMenuViewProvider.get());
            BookmarkMembersInjector.setStorytelling(instance,
                AppComponentImpl.this.contentUrlFactoryProvider.get());
            return instance;
        }

        /**
         * The only member is a content manager obtained through contentStorage().
         */
        private DownloadProgressDialogFragment injectDownloadFragment(DownloadProgressDialogFragment instance) {
            DownloadDialogMembersInjector.injectContentManager(instance, AppComponentImpl.this.contentStorage());
            return instance;
        }

        /**
         * The item view receives the bookmark manager through a static method on
         * BookmarkListFragment.
         */
        private BookmarkItemView injectItemView(BookmarkItemView instance) {
            BookmarkListFragment.injectPageRepository(instance,
                AppComponentImpl.this.bookmarkManagerProvider.get());
            return instance;
        }

        private DeleteAllBookmarksDialogFragment injectListFragment(DeleteAllBookmarksDialogFragment instance) {
            DeleteAllBookmarksDialogFragment_MembersInjector.injectPageRepository(instance,
                AppComponentImpl.this.bookmarkManagerProvider.get());
            return instance;
        }

        /**
         * This dialog takes no members from the graph, so the fragment is returned as it came in.
         */
        private DeleteContentDialogFragment injectDialogFragment(DeleteContentDialogFragment instance) {
            return instance;
        }

        /**
         * The three shared fragment members, plus the application menu view.
         */
        private WebContentFragment injectWebContentFragment(WebContentFragment instance) {
            ActivityMembersInjector.injectSession(instance,
                AppComponentImpl.this.eventBusProvider.get());
            ActivityMembersInjector.injectTracker(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            ActivityMembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            WebContentFragment_MembersInjector.injectMenu(instance,
                AppComponentImpl.this.appMenuViewProvider.get());
            return instance;
        }

        private MoveContentDialogFragment injectProgressDialogFragment(MoveContentDialogFragment instance) {
            return instance;
        }

        /**
         * The settings fragment gets a content manager from contentStorage(), plus the tracking
         * and AppConfig singletons.
         */
        private SettingsFragment injectPreferenceFragment(SettingsFragment instance) {
            PreferenceMembersInjector.injectContentManager(instance, AppComponentImpl.this.contentStorage());
            PreferenceMembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            PreferenceMembersInjector.injectAppConfig(instance, AppComponentImpl.this.appConfigProvider.get());
            return instance;
        }

        /**
         * After the three shared members, the browser fragment gets five more: KioskContext, the
         * action URL manager, the subscription service (as kiosk settings), KioskManager and the
         * connectivity monitor.
         */
        private InAppBrowserFragment injectInAppBrowserFragment(InAppBrowserFragment instance) {
            ActivityMembersInjector.injectSession(instance,
                AppComponentImpl.this.eventBusProvider.get());
            ActivityMembersInjector.injectTracker(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            ActivityMembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            PurpleMembersInjector.injectKioskContext(instance,
                AppComponentImpl.this.kioskContextProvider.get());
            PurpleMembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            PurpleMembersInjector.injectKioskSettings(instance,
                AppComponentImpl.this.subscriptionServiceProvider.get());
            PurpleMembersInjector.injectKioskManager(instance,
                AppComponentImpl.this.kioskManagerProvider.get());
            PurpleMembersInjector.injectConnectivity(instance,
                AppComponentImpl.this.connectivityMonitorProvider.get());
            return instance;
        }

        /**
         * The onboarding fragment receives both the shared action URL manager and, through
         * appControllerHelper(), the parameter manager built over the composite manager.
         */
        private SettingsFragments injectOnboardingFragment(SettingsFragments instance) {
            ActivityMembersInjector.injectSession(instance,
                AppComponentImpl.this.eventBusProvider.get());
            ActivityMembersInjector.injectTracker(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            ActivityMembersInjector.injectViewModelFactory(instance, getViewModelFactory());
            OnboardingMembersInjector.injectKioskService(instance,
                AppComponentImpl.this.kioskContextProvider.get());
            OnboardingMembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            OnboardingMembersInjector.injectUrlManager(instance,
                AppComponentImpl.this.appControllerHelper());
            return instance;
        }

        /**
         * The rating dialog gets the action URL manager and AppConfig. It is not given the rating
         * manager itself.
         */
        private RatingDialogFragment injectRatingDialogFragment(RatingDialogFragment instance) {
            RatingDialogMembersInjector.injectActionUrlManager(instance,
                AppComponentImpl.this.actionUrlManagerProvider.get());
            RatingDialogMembersInjector.injectAppConfigurationManager(instance,
                AppComponentImpl.this.appConfigProvider.get());
            return instance;
        }

        /**
         * The content manager comes from contentStorage() and is therefore fetched anew for each
         * injection.
         */
        private DeleteContentPreference injectDeleteContentPreference(DeleteContentPreference instance) {
            DeleteContentPreferenceMembersInjector.injectContentManager(instance,
                AppComponentImpl.this.contentStorage());
            return instance;
        }

        private MoveContentPreference injectMoveContentPreference(MoveContentPreference instance) {
            MoveContentPreferenceMembersInjector.injectContentManager(instance,
                AppComponentImpl.this.contentStorage());
            return instance;
        }

        /**
         * Gets the settings manager directly and also wrapped by getSettingsHelper(), plus a
         * content manager and KioskManager.
         */
        private StoragePreference injectStoragePreference(StoragePreference instance) {
            StoragePreferenceMembersInjector.injectSettingsManager(instance, AppComponentImpl.this.appSettingsProvider.get());
            StoragePreferenceMembersInjector.injectDataStore(instance, getSettingsHelper());
            StoragePreferenceMembersInjector.injectContentManager(instance, AppComponentImpl.this.contentStorage());
            StoragePreferenceMembersInjector.injectKioskManager(instance,
                AppComponentImpl.this.kioskManagerProvider.get());
            return instance;
        }

        /**
         * Gets its own SettingsDataStore wrapper and the tracking singleton.
         */
        private TrackingPreference injectTrackingPreference(TrackingPreference instance) {
            TrackingPreferenceMembersInjector.injectDataStore(instance, getSettingsHelper());
            TrackingPreferenceMembersInjector.injectTrackingManager(instance,
                AppComponentImpl.this.trackingManagerProvider.get());
            return instance;
        }

        /**
         * Uses the fragment's own setter rather than a members injector. Each injection gets a
         * fresh ViewModelFactory.
         */
        @Override
        public void inject(DeleteContentProgressDialogFragment fragment) {
            fragment.setSettingsViewModelFactory(getViewModelFactory());
        }

        @Override
        public void inject(MoveContentProgressDialogFragment fragment) {
            fragment.setSettingsViewModelFactory(getViewModelFactory());
        }

        /**
         * A composer scope nested in the activity scope. Its DoubleCheck providers are memoized
         * per composer component, so each build() gets its own discovery manager, HTTP client,
         * serializer and Retrofit builder, separate from the application's client and serializer.
         */
        private final class ComposerSubcomponentImpl implements ComposerConnectActivityComponent {
            private ConnectivityLiveData_Factory connectivityLiveDataFactory;
            private Provider<ComposerDiscoveryManager> composerDiscoveryManagerProvider;
            private ComposerConnectViewModel_Factory composerViewModelFactory;
            private Provider<OkHttpClient> okHttpClientProvider;
            private ComposerStringFactory serializerConfigFactory;
            private Provider<Serializer> serializerProvider;
            private Provider<Retrofit.Builder> retrofitBuilderProvider;

            /**
             * Repeats the four activity-level entries and adds ComposerConnectViewModel.
             * builderWithExpectedSize(7) is only a capacity hint, and build() throws
             * IllegalArgumentException if the same class is put twice.
             */
            private Map<Class<? extends ViewModel>, Provider<ViewModel>> composerViewModelMap() {
                ImmutableMap.Builder<Class<? extends ViewModel>, Provider<ViewModel>> mapBuilder =
                        ImmutableMap.builderWithExpectedSize(7);
                mapBuilder.put(DeleteContentProgressDialogViewModel.class,
                        (Provider) ActivityComponentImpl.this.deleteContentViewModelFactory);
                mapBuilder.put(MoveContentProgressDialogViewModel.class,
                        (Provider) ActivityComponentImpl.this.moveContentViewModelFactory);
                mapBuilder.put(BookmarkPresenter.class, (Provider) ActivityComponentImpl.this.bookmarkViewModelFactory);
                mapBuilder.put(AppMenuFragmentViewModel.class, (Provider) ActivityComponentImpl.this.appMenuViewModelFactory);
                mapBuilder.put(ComposerConnectViewModel.class, (Provider) composerViewModelFactory);
                return mapBuilder.build();
            }

            /**
             * Returns a new factory over the five-entry map on each call. Composer fragments and
             * the composer activity can therefore obtain ComposerConnectViewModel, which the
             * activity-level factory cannot provide.
             */
            private ViewModelFactory composerViewModelFactory() {
                return new ViewModelFactory(composerViewModelMap());
            }

            /**
             * Reached only from ComposerBuilderImpl.build(), after it has ensured the composer
             * module is set.
             */
            private ComposerSubcomponentImpl(ComposerBuilderImpl builder) {
                initialize(builder);
            }

            /**
             * Sets the six base members, then a content manager from contentStorage() and the
             * composer ViewModelFactory.
             */
            private ComposerConnectActivity injectComposerConnectActivity(ComposerConnectActivity instance) {
                PurpleBaseActivity_MembersInjector.injectStatus(instance,
                        AppComponentImpl.this.appStatusManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectActionUrlManager(instance,
                        AppComponentImpl.this.actionUrlManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
                PurpleBaseActivity_MembersInjector.injectKioskTracking(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectLiveStatus(instance,
                        AppComponentImpl.this.resourceManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectKioskContext(instance,
                        AppComponentImpl.this.kioskContextProvider.get());
                ComposerConnectActivityMembersInjector.injectContentManager(instance,
                        AppComponentImpl.this.contentStorage());
                ComposerConnectActivityMembersInjector.injectViewModelFactory(instance, composerViewModelFactory());
                return instance;
            }

            /**
             * The connectivity live data and the discovery manager must exist before the ViewModel
             * factory that takes them. Likewise, the client and the serializer configuration must
             * exist before the serializer and the Retrofit builder. builder.composerModule is
             * non-null here because build() fills it in.
             */
            private void initialize(ComposerBuilderImpl builder) {
                // The lambda defers the application monitor lookup until the live data factory
                // asks for it, and then casts the monitor to ConnectivityService. A monitor that
                // does not implement that type would fail with ClassCastException at that point.
                this.connectivityLiveDataFactory =
                        ConnectivityLiveData_Factory.create(() -> (com.raltalor.purple.android.commons.connectivity.ConnectivityService) AppComponentImpl.this.connectivityMonitorProvider.get());
                // Memoized only within this composer component, so each new composer component
                // discovers through its own manager.
                this.composerDiscoveryManagerProvider =
                        DoubleCheck.provider(ComposerDiscoveryManagerFactory.create(AppComponentImpl.this.applicationProvider));
                this.composerViewModelFactory =
                        ComposerConnectViewModel_Factory.create(this.connectivityLiveDataFactory,
                                this.composerDiscoveryManagerProvider);
                // Built from the composer module. It is unrelated to the application's
                // okHttpClientProvider, whose name this field shadows.
                this.okHttpClientProvider =
                        DoubleCheck.provider(ComposerOkHttpClientFactory.create(builder.composerModule));
                // An unscoped configuration factory whose only consumer is the composer serializer
                // binding.
                this.serializerConfigFactory = ComposerStringFactory.create(builder.composerModule);
                this.serializerProvider =
                        DoubleCheck.provider(ComposerSerializerFactory.create(builder.composerModule,
                                this.serializerConfigFactory));
                // The Retrofit.Builder takes the composer client and serializer, so it must be
                // assigned last.
                this.retrofitBuilderProvider =
                        DoubleCheck.provider(ComposerRetrofitBuilderFactory.create(builder.composerModule,
                                this.okHttpClientProvider, this.serializerProvider));
            }

            /**
             * Receives the three shared fragment members, but with the five-entry composer factory
             * rather than the activity-level one.
             */
            private ComposerConnectFragment injectComposerFragment(ComposerConnectFragment instance) {
                ActivityMembersInjector.injectSession(instance,
                        AppComponentImpl.this.eventBusProvider.get());
                ActivityMembersInjector.injectTracker(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                ActivityMembersInjector.injectViewModelFactory(instance, composerViewModelFactory());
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
            private ComposerApiFactory composerModule;

            @Override
            public ComposerConnectActivityComponent build() {
                // Falls back to a default-constructed module when setModule was not called, so
                // build() never fails for want of a module.
                if (composerModule == null) {
                    this.composerModule = new ComposerApiFactory();
                }
                return new ComposerSubcomponentImpl(this);
            }

            @Override
            public ComposerBuilderImpl setModule(ComposerApiFactory composerModule) {
                // checkNotNull throws NullPointerException. An explicit null therefore cannot
                // reach the default branch in build().
                this.composerModule = Preconditions.checkNotNull(composerModule);
                return this;
            }
        }

        /**
         * Keeps only the PresenterModule. Everything else is read from the outer component each
         * time a presenter activity is injected.
         */
        private final class PresenterSubcomponentImpl implements PurplePresenterActivityComponent {
            private PresenterModule presenterModule;

            /**
             * Builds a new AppComponent on each call. It passes the module and eleven values
             * resolved at that moment from the application graph, including a tracker from
             * presenterTrackingHelper(), a menu items listener and the checked action URL
             * parameter manager.
             */
            private AppComponent presenterHelper() {
                return PresenterFactory.providePresenter(presenterModule,
                        AppComponentImpl.this.appMenuViewProvider.get(),
                        AppComponentImpl.this.actionUrlManagerProvider.get(),
                        AppComponentImpl.this.appConfigProvider.get(),
                        AppComponentImpl.this.appSettingsProvider.get(), presenterTrackingHelper(),
                        AppComponentImpl.this.byteStorageProvider.get(),
                        AppComponentImpl.this.bookmarkManagerProvider.get(),
                        AppComponentImpl.this.pageSourceProvider.get(),
                        AppComponentImpl.this.userRoleProvider(),
                        AppComponentImpl.this.kioskContextProvider.get(),
                        AppComponentImpl.this.appControllerHelper());
            }

            /**
             * Asks TrackerFactory for an EventTracker from the module and the tracking singleton
             * on each call.
             */
            private EventTracker presenterTrackingHelper() {
                return TrackerFactory.provideTracker(presenterModule,
                        AppComponentImpl.this.trackingManagerProvider.get());
            }

            private PresenterSubcomponentImpl(PresenterBuilderImpl builder) {
                initialize(builder);
            }

            /**
             * Sets the base members, then the menu view and rating manager, then the presenter
             * delegate. presenterHelper() runs once per injection. The page source and the
             * storage-aware host, as the access checker, come after it.
             */
            private PurplePresenterActivity injectPurplePresenterActivity(PurplePresenterActivity instance) {
                PurpleBaseActivity_MembersInjector.injectStatus(instance,
                        AppComponentImpl.this.appStatusManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectActionUrlManager(instance,
                        AppComponentImpl.this.actionUrlManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
                PurpleBaseActivity_MembersInjector.injectKioskTracking(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectLiveStatus(instance,
                        AppComponentImpl.this.resourceManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectKioskContext(instance,
                        AppComponentImpl.this.kioskContextProvider.get());
                PurpleAppMenuInjector.injectH5Menu(instance,
                        AppComponentImpl.this.appMenuViewProvider.get());
                PurpleAppMenuInjector.injectRatingManager(instance,
                        AppComponentImpl.this.ratingManagerProvider.get());
                PurplePresenterActivityInjector.injectPresenterDelegate(instance, presenterHelper());
                PurplePresenterActivityInjector.injectPresenterModules(instance,
                        AppComponentImpl.this.pageSourceProvider.get());
                PurplePresenterActivityInjector.injectAccessChecker(instance,
                        AppComponentImpl.this.storageAwareHostProvider.get());
                return instance;
            }

            /**
             * Copies the module that build() has already checked to be non-null.
             */
            private void initialize(PresenterBuilderImpl builder) {
                this.presenterModule = builder.presenterModule;
            }

            @Override
            public void inject(PurplePresenterActivity purplePresenterActivity) {
                injectPurplePresenterActivity(purplePresenterActivity);
            }
        }

        private final class PresenterBuilderImpl implements PurplePresenterActivityComponent.Builder {
            private PresenterModule presenterModule;

            @Override
            public PurplePresenterActivityComponent build() {
                // Unlike the composer module, the presenter module has no default, so build()
                // refuses to proceed without it.
                if (presenterModule == null) {
                    throw new IllegalStateException(PresenterModule.class.getCanonicalName() + " must be set");
                }
                return new PresenterSubcomponentImpl(this);
            }

            @Override
            public PresenterBuilderImpl presenterModule(PresenterModule presenterModule) {
                this.presenterModule = Preconditions.checkNotNull(presenterModule);
                return this;
            }
        }

        /**
         * Keeps no state of its own. Every value it injects comes from the application component's
         * singletons.
         */
        private final class KioskSubcomponentImpl implements PurpleKioskActivityComponent {
            /**
             * Sets the base members, the menu view and the rating manager, then the kiosk-specific
             * intent provider and storage-aware host.
             */
            private PurpleKioskActivity injectPurpleKioskActivity(PurpleKioskActivity instance) {
                PurpleBaseActivity_MembersInjector.injectStatus(instance,
                        AppComponentImpl.this.appStatusManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectActionUrlManager(instance,
                        AppComponentImpl.this.actionUrlManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectConfig(instance, AppComponentImpl.this.appConfigProvider.get());
                PurpleBaseActivity_MembersInjector.injectKioskTracking(instance,
                        AppComponentImpl.this.trackingManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectLiveStatus(instance,
                        AppComponentImpl.this.resourceManagerProvider.get());
                PurpleBaseActivity_MembersInjector.injectKioskContext(instance,
                        AppComponentImpl.this.kioskContextProvider.get());
                PurpleAppMenuInjector.injectH5Menu(instance,
                        AppComponentImpl.this.appMenuViewProvider.get());
                PurpleAppMenuInjector.injectRatingManager(instance,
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
            /**
             * Returns this builder without keeping the module, so build() behaves the same whether
             * or not this was called.
             */
            @Override
            public KioskBuilderImpl kioskModule(KioskModule module) {
                return this;
            }

            @Override
            public PurpleKioskActivityComponent build() {
                return new KioskSubcomponentImpl(this);
            }
        }
    }

    /**
     * A non-static inner class, so the ActivityComponentImpl it builds can reach the enclosing
     * component's providers.
     */
    private final class ActivityBuilderImpl implements ActivityComponent.Builder {
        private Activity activity;

        @Override
        public ActivityBuilderImpl activity(Activity activity) {
            // checkNotNull throws NullPointerException on null, so a successful call always leaves
            // a non-null activity.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Guards against build() being called before activity(...).
            if (activity == null) {
                throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponentImpl(this);
        }
    }

    /**
     * Static because it runs before any component exists. It only collects the Application for the
     * constructor.
     */
    private static final class AppBuilderImpl implements PurpleApplicationComponent.Builder {
        private Application application;

        @Override
        public PurpleApplicationComponent build() {
            // Without an Application the graph could not be created, because
            // InstanceFactory.create in initialize rejects null.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        @Override
        public AppBuilderImpl setApplication(Application application) {
            // Rejects null immediately with NullPointerException, instead of waiting for build()
            // to report a missing Application.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
