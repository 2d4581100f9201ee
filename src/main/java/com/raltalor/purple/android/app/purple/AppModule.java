/*
 * Holds the static provide methods of the application's dependency graph; the factories call them
 * with dependencies that are already resolved. Many methods just re-expose one object under an
 * interface, for example settings, config, push, menu, lifecycle and pages. Others build
 * infrastructure: the settings and bookmark preference files, and the HTTP stack with its
 * query-parameter, user-agent and logging interceptors. They also build the Retrofit APIs, the
 * Room bookmark database with its migrations, and the kiosk context. Test mode, read from the app
 * config, turns on request logging and error collection. The kiosk context receives Providers
 * rather than instances, so its services are resolved only when the kiosk asks for them.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.room.Room;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.IntentProvider;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.SettingsManager;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.config.ConfigurationManager;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.purple.actionurlimpl.CompositeActionUrlManager;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkDatabase;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManager;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkManagerImpl;
import com.raltalor.purple.android.app.purple.bookmarks.SharedPreferencesByteStorage;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration11To12;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration12To20;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration21To22;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration22To23;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration23To24;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration24To25;
import com.raltalor.purple.android.app.purple.bookmarks.migrations.Migration_21_ByteState;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.app.purple.kiosk.KioskModuleProvider;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;
import com.raltalor.purple.android.app.purple.lifecycle.DefaultAppLifecycleService;
import com.raltalor.purple.android.app.purple.menu.PurpleAppMenuManager;
import com.raltalor.purple.android.app.purple.presenter.PresenterModuleLoader;
import com.raltalor.purple.android.app.purple.push.DefaultFirebaseService;
import com.raltalor.purple.android.app.purple.push.FirebaseService;
import com.raltalor.purple.android.app.purple.push.PushManagerImpl;
import com.raltalor.purple.android.app.purple.push.PushNotificationHandler;
import com.raltalor.purple.android.app.purple.push.PushRegistrationAPI;
import com.raltalor.purple.android.app.purple.reporting.BacklogErrorReporter;
import com.raltalor.purple.android.app.purple.reporting.EmptyErrorReporter;
import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;
import com.raltalor.purple.android.app.purple.status.AppStatusAPI;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl;
import com.raltalor.purple.android.persistence.SharedPreferencesDataStore;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.tracking.purchase.PurchaseEvent;
import com.raltalor.purple.android.kiosk.tracking.view.ViewEvent;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.network.UserAgentInterceptor;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;
import com.raltalor.purple.android.ui.PageSource;

import de.psdev.asyncotto.EventBus;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The provide methods of the application graph; the factories of this package call them.
 */
public final class AppModule {

    /**
     * The private constructor prevents instances; every member is static.
     */
    private AppModule() {
    }

    /**
     * Android returns the same SharedPreferences object for a given name, so every manager built
     * here works on one app_settings file.
     */
    public static PurpleSettingsManager providePurpleSettingsManager(Application application) {
        // Every setting is kept as a string in the "app_settings" preferences.
        SharedPreferences preferences = application.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        return new PurpleSettingsManager(application, new SharedPreferencesDataStore(application.getResources(), preferences));
    }

    /**
     * Re-exposes the same manager object as SettingsManager, so both types share its state.
     */
    public static SettingsManager provideSettingsManager(PurpleSettingsManager settingsManager) {
        return settingsManager;
    }

    /**
     * Soft bookmarks use their own preferences file, kept apart from app_settings.
     */
    public static SharedPreferences provideSoftBookmarkPreferences(Application application) {
        return application.getSharedPreferences("soft_bookmarks", Context.MODE_PRIVATE);
    }

    public static ByteStorage provideBookmarkStore(SharedPreferences preferences) {
        return new SharedPreferencesByteStorage(preferences);
    }

    /**
     * The app's purple AppConfig object also serves as the ConfigurationManager, so config readers
     * see a single object.
     */
    public static ConfigurationManager provideConfigurationManager(AppConfig appConfig) {
        return appConfig;
    }

    /**
     * The composite manager holds both roles, so handlers registered through either interface end
     * up on the same object.
     */
    public static ActionUrlParameterManager provideActionUrlParameterManager(CompositeActionUrlManager actionUrlManager) {
        return actionUrlManager;
    }

    /**
     * The dispatcher is built from the application alone; no handlers are added here.
     */
    public static ActionUrlManager provideActionUrlManager(Application application) {
        return new ActionUrlDispatcher(application);
    }

    /**
     * App id, platform, release mode and app version are read from the config once, when the
     * builder is created, and passed in as values. The initializer is passed in for device id
     * lookups.
     */
    public static ApiUriBuilder provideApiUriBuilder(Application application, AppConfig appConfig, NamedInitializer deviceIdProvider) {
        return new ApiUriBuilder(application, appConfig.getAppId(), appConfig.getPlatform(), appConfig.getReleaseMode(), appConfig.getAppVersion(), deviceIdProvider);
    }

    /**
     * The device id provider is bound as the NamedInitializer, which ApiUriBuilder and the
     * feedback helper use to read the device id.
     */
    public static NamedInitializer provideNamedInitializer(DeviceIdProvider deviceIdProvider) {
        return deviceIdProvider;
    }

    public static ConnectivityMonitor provideConnectivityMonitor(ConnectivityManager connectivityManager, Application application) {
        return new ConnectivityServiceImpl(application, connectivityManager);
    }

    /**
     * The resource manager object itself serves as the FontLoader.
     */
    public static FontLoader provideFontLoader(ResourceManager resourceManager) {
        return resourceManager;
    }

    public static FirebaseService providePushService(Application application) {
        return new DefaultFirebaseService(application);
    }

    public static PushNotificationHandler providePushNotificationHandler(Application application) {
        return new PushNotificationHandler(application);
    }

    /**
     * Adds the app's common parameters (app, device, platform ...) to every request to the backend.
     */
    public static Interceptor provideApiInterceptor(ApiUriBuilder apiUriBuilder) {
        // The lambda holds on to the builder, so one interceptor serves every request of the
        // client it is added to.
        return chain -> {
            Request request = chain.request();
            HttpUrl.Builder url = request.url().newBuilder();
            // The common parameters are fetched anew for every request, not once when the
            // interceptor is built.
            for (Map.Entry<String, String> param : apiUriBuilder.getCommonParams().entrySet()) {
                // Null values are skipped, which leaves any existing parameter of that name as it
                // was. setQueryParameter replaces all values of a key: a url with ?a=1&a=2 and a
                // common a=3 ends up with just ?a=3.
                if (param.getValue() != null) {
                    url.setQueryParameter(param.getKey(), param.getValue());
                }
            }
            // Only the url changes; newBuilder carries over the method, headers and body of the
            // original request.
            return chain.proceed(request.newBuilder().url(url.build()).build());
        };
    }

    /**
     * The user agent combines a fixed app name with the Android release of the device.
     */
    public static Interceptor provideUserAgentInterceptor() {
        return UserAgentInterceptor.create("PurpleKiosk", Build.VERSION.RELEASE);
    }

    /**
     * Request logging only in test builds.
     */
    public static HttpLoggingInterceptor provideLoggingInterceptor(AppConfig appConfig) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines; NONE turns the interceptor into a
        // pass-through.
        interceptor.setLevel(appConfig.isTestMode() ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    public static HttpUrl provideBaseUrl(AppConfig appConfig) {
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse, so a bad base url
        // fails when this binding is first resolved.
        return HttpUrl.get(appConfig.getBaseUrl());
    }

    /**
     * Gson converts JSON bodies and the RxJava2 adapter lets API methods return Rx types. Retrofit
     * rejects a base url whose path does not end in a slash.
     */
    public static Retrofit provideRetrofit(OkHttpClient client, HttpUrl baseUrl) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Serializer provideXmlSerializer() {
        return new Persister();
    }

    public static AppStatusAPI provideAppStatusApi(Retrofit retrofit) {
        // Retrofit implements the annotated API interface at runtime; the same is done for the
        // push registration API.
        return retrofit.create(AppStatusAPI.class);
    }

    public static PushRegistrationAPI providePushRegistrationApi(Retrofit retrofit) {
        return retrofit.create(PushRegistrationAPI.class);
    }

    public static AppStatusManager provideAppStatusManager(Application application, AppConfig appConfig, ConnectivityMonitor connectivityMonitor, PersistentDataStore dataStore, AppStatusAPI api) {
        return new AppStatusManager(application, appConfig, connectivityMonitor, dataStore, api);
    }

    public static PushManagerImpl providePushManagerImpl(FirebaseService firebaseService, AppConfig appConfig, PushRegistrationAPI pushRegistrationApi, PersistentDataStore dataStore, ActionUrlParameterManager actionUrlManager) {
        return new PushManagerImpl(firebaseService, appConfig, pushRegistrationApi, dataStore, actionUrlManager);
    }

    /**
     * Re-exposes the implementation object as PushManager, so code that uses either type shares
     * it.
     */
    public static PushManager providePushManager(PushManagerImpl pushManager) {
        return pushManager;
    }

    /**
     * Error reports are collected in test builds (and shown there); release builds drop them.
     */
    public static ErrorReporter provideErrorReporter(AppConfig appConfig) {
        // Release builds get the shared EmptyErrorReporter instance. Test builds get a new
        // BacklogErrorReporter on each call unless the binding is scoped.
        return appConfig.isTestMode() ? new BacklogErrorReporter() : EmptyErrorReporter.INSTANCE;
    }

    public static TrackingManager provideTrackingManager(Application application, FontLoader fontLoader, PreferenceStore preferences, AppConfig appConfig, ActionUrlManager actionUrlManager, PushManager pushManager, ErrorReporter errorReporter) {
        // The fully qualified name selects the app's tracking implementation, whose simple name
        // matches the imported TrackingManager interface.
        return new com.raltalor.purple.android.app.purple.tracking.TrackingManager(application, fontLoader, preferences, appConfig, actionUrlManager, pushManager, errorReporter);
    }

    /**
     * Hands the kiosk's analytics events to the app's tracking.
     */
    public static KioskAnalytics provideKioskAnalytics(TrackingManager trackingManager) {
        // Forwards the kiosk's analytics callbacks to the tracking manager: view and action events
        // go to trackEvent, and purchases go to trackPurchase.
        return new KioskAnalytics() {
            @Override
            public void onViewEvent(ViewEvent event) {
                trackingManager.trackEvent(event);
            }

            @Override
            public void onActionEvent(ActionEvent event) {
                trackingManager.trackEvent(event);
            }

            @Override
            public void onPurchaseEvent(PurchaseEvent event) {
                trackingManager.trackPurchase(event);
            }

            // A kiosk state change is passed on unchanged: the token and the encryption flag
            // become the arguments of setServiceEnabled.
            @Override
            public void onStateChanged(String token, boolean encrypted) {
                trackingManager.setServiceEnabled(token, encrypted);
            }
        };
    }

    public static PageSource providePageSource(Application application, AppConfig appConfig) {
        return new PresenterModuleLoader(application, appConfig);
    }

    public static AppMenuView provideAppMenuView(PurpleAppMenuManager menuManager) {
        return menuManager;
    }

    /**
     * The user role manager is bound as MenuItemsListener and also reaches the kiosk as its
     * transition provider.
     */
    public static MenuItemsListener provideMenuItemsListener(UserRoleManager userRoleManager) {
        return userRoleManager;
    }

    /**
     * Obtained from AndroidContentManager.getInstance rather than constructed here.
     */
    public static ContentManager provideContentManager(Application application) {
        return AndroidContentManager.getInstance(application);
    }

    public static BookmarkDatabase provideBookmarkDatabase(Application application) {
        // Room finds migrations by their start and end versions, not by their order in this list.
        // It chains them from the stored version to the current one, and if no chain exists,
        // opening the database fails.
        return Room.databaseBuilder(application, BookmarkDatabase.class, "bookmarks.db")
                .addMigrations(Migration11To12.INSTANCE, Migration12To20.INSTANCE, new Migration_21_ByteState(),
                        Migration21To22.INSTANCE, Migration22To23.INSTANCE, Migration23To24.INSTANCE,
                        Migration24To25.INSTANCE)
                .build();
    }

    public static BookmarkManager provideBookmarkManager(Application application, BookmarkDatabase bookmarkDatabase, TrackingManager trackingManager) {
        return new BookmarkManagerImpl(application, bookmarkDatabase, trackingManager);
    }

    /**
     * The same bookmark manager object also serves as the PageRepository.
     */
    public static PageRepository providePageRepository(BookmarkManager bookmarkManager) {
        return bookmarkManager;
    }

    public static ContentUrlFactory provideContentUrlFactory(AppConfig appConfig) {
        return new ContentUrlFactory(appConfig);
    }

    public static StorageAwareHost provideStorageAwareHost() {
        return new DelegatingActionHandler();
    }

    /**
     * The bus carries a fixed name; each call creates a new bus unless the binding is scoped.
     */
    public static EventBus provideEventBus() {
        return new EventBus("purple");
    }

    public static AppLifecycleSource provideAppLifecycleSource(DefaultAppLifecycleService service) {
        return service;
    }

    public static IntentProvider provideIntentProvider(Application application, AppConfig appConfig) {
        // Each call of the returned provider builds a fresh intent for the kiosk activity.
        return () -> PurpleKioskActivity.createIntent(application);
    }

    /**
     * The app's own kiosk module when the Application provides one, else the framework's kiosk.
     */
    public static KioskModuleProvider provideKioskModuleProvider(Application application, AppConfig appConfig) {
        if (application instanceof KioskModuleProvider) {
            return (KioskModuleProvider) application;
        }
        // This default creates a new PurpleKioskContext on every createKioskContext call.
        return () -> new PurpleKioskContext(application);
    }

    /**
     * Creates the kiosk module and hands it the application's services, the tracking among them
     * (web pages and storytelling content send their events through the kiosk's tracking manager).
     */
    public static KioskContext provideKioskContext(KioskModuleProvider kioskModuleProvider,
                                                      Provider<ContentManager> contentManagerProvider,
                                                      Provider<KioskAnalytics> kioskAnalyticsProvider,
                                                      Provider<PushManager> pushManagerProvider,
                                                      Provider<ActionUrlManager> actionUrlManagerProvider,
                                                      Provider<ByteStorage> byteStorageProvider,
                                                      Provider<PreferenceStore> preferenceStoreProvider,
                                                      Provider<AppMenuView> appMenuViewProvider,
                                                      Provider<PageRepository> pageRepositoryProvider,
                                                      Provider<FontLoader> fontLoaderProvider,
                                                      Provider<NamedInitializer> appProvider,
                                                      Provider<StorageAwareHost> storageAwareHostProvider,
                                                      Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider,
                                                      Provider<MenuItemsListener> menuItemsListenerProvider,
                                                      Provider<ErrorReporter> errorReporterProvider,
                                                      Provider<ConnectivityMonitor> connectivityProvider,
                                                      Provider<AppConfig> appConfigProvider,
                                                      Provider<TrackingManager> trackingManagerProvider,
                                                      Provider<AppLifecycleSource> appLifecycleSourceProvider) {
        // The context is created first and then given Providers, not instances, so none of these
        // services is built here. Each one is resolved when the kiosk first asks for it.
        KioskContext kioskContext = kioskModuleProvider.createKioskContext();
        kioskContext.setKioskAnalyticsProvider(kioskAnalyticsProvider);
        kioskContext.setPushManagerProvider(pushManagerProvider);
        kioskContext.setActionUrlManagerProvider(actionUrlManagerProvider);
        kioskContext.setActionUrlParameterManagerProvider(actionUrlParameterManagerProvider);
        kioskContext.setByteStorageProvider(byteStorageProvider);
        kioskContext.setPreferenceStoreProvider(preferenceStoreProvider);
        kioskContext.setAppMenuViewProvider(appMenuViewProvider);
        kioskContext.setPageRepositoryProvider(pageRepositoryProvider);
        kioskContext.setFontLoaderProvider(fontLoaderProvider);
        kioskContext.setAppProvider(appProvider);
        kioskContext.setStorageAwareHostProvider(storageAwareHostProvider);
        // The menu items listener becomes the kiosk's transition provider.
        kioskContext.setTransitionProvider(menuItemsListenerProvider);
        kioskContext.setErrorReporterProvider(errorReporterProvider);
        kioskContext.setConnectivityProvider(connectivityProvider);
        kioskContext.setConfigProvider(appConfigProvider);
        // The app lifecycle source is what setKioskAppConfigProvider receives.
        kioskContext.setKioskAppConfigProvider(appLifecycleSourceProvider);
        kioskContext.setTrackingManagerProvider(trackingManagerProvider);
        return kioskContext;
    }

    public static KioskManager provideKioskManager(KioskContext kioskContext) {
        // Taken from the kiosk context rather than built here, so the kiosk controls its lifetime.
        return kioskContext.getKioskManagerInstance();
    }

    public static SubscriptionService provideSubscriptionService(KioskContext kioskContext) {
        // The kiosk's purchase manager serves as the SubscriptionService.
        return kioskContext.getPurchaseManager();
    }

    public static FeedbackEmailHelper provideFeedbackEmailHelper(Application application, FontLoader fontLoader, NamedInitializer deviceIdProvider, KioskContext kioskContext, PageSource presenterManager, TrackingManager trackingManager, ErrorReporter errorReporter) {
        // The method reference passes only a way to read the device id, not the initializer
        // itself.
        return new FeedbackEmailHelper(application, fontLoader, deviceIdProvider::getName, kioskContext, presenterManager, trackingManager, errorReporter);
    }
}
