/*
 * Supplies the kiosk's shared objects through static factory methods. Many of them create nothing
 * and return a component the KioskContext already holds, or an implementation under its interface.
 * The rest build storage and the networking stack. A request path runs from the base URL and an
 * OkHttpClient to Retrofit. The client runs a set of interceptors plus a logging interceptor whose
 * level follows the release mode. Retrofit uses a Gson or Simple XML converter, and the API
 * interfaces are created from it. The XML serializer with converters takes its date pattern from
 * getDateFormatPattern. The billing strategy is instantiated by reflection from a class name
 * stored in resources. The class keeps no state beyond its logger.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.room.Room;


import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.config.ReleaseMode;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.HeadersInterceptor;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.network.TagSocketFactory;
import com.raltalor.purple.android.network.UserAgentInterceptor;
import com.raltalor.purple.android.persistence.EncryptedPersistentData;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.persistence.SharedPreferencesDataStore;

import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.database.KioskDatabase;
import com.raltalor.purple.android.kiosk.purple.database.Migration10To11;
import com.raltalor.purple.android.kiosk.purple.database.Migration11To12;
import com.raltalor.purple.android.kiosk.purple.database.Migration1To10;
import com.raltalor.purple.android.kiosk.purple.database.Migration2To3;
import com.raltalor.purple.android.kiosk.purple.database.Migration3To4;
import com.raltalor.purple.android.kiosk.purple.database.Migration4To5;
import com.raltalor.purple.android.kiosk.purple.database.Migration5To6;
import com.raltalor.purple.android.kiosk.purple.database.Migration6To7;
import com.raltalor.purple.android.kiosk.purple.database.Migration7To8;
import com.raltalor.purple.android.kiosk.purple.database.Migration8To9;
import com.raltalor.purple.android.kiosk.purple.database.Migration9To10;
import com.raltalor.purple.android.kiosk.purple.database.RoomPublicationDao;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementAPI;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementService;
import com.raltalor.purple.android.kiosk.purple.entitlement.TokenAuthInterceptor;
import com.raltalor.purple.android.kiosk.purple.model.DateTransform;
import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;
import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriod;
import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriodTransform;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyleTransform;
import com.raltalor.purple.android.kiosk.purple.service.IssueManager;
import com.raltalor.purple.android.kiosk.purple.service.SearchAPI;
import com.raltalor.purple.android.kiosk.purple.service.SubscriptionAPI;

import dagger.Lazy;

import de.psdev.asyncotto.EventBus;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public abstract class ApiModule {

    /**
     * Used only to report a billing strategy class that cannot be loaded.
     */
    private static final Logger logger = LoggerFactory.getLogger(ApiModule.class);

    /**
     * Like every provide method down to provideMenuItemsListener, this builds nothing and hands
     * back the object the KioskContext already holds, so all callers share that context's
     * instance.
     */
    public static com.raltalor.purple.android.app.ActionUrlManager provideActionUrlManager(KioskContext kioskContext) {
        return kioskContext.getActionUrlManager();
    }

    public static AppLifecycleSource provideAppLifecycleSource(KioskContext kioskContext) {
        return kioskContext.getKioskAppConfigProvider();
    }

    public static AppMenuView provideAppMenuView(KioskContext kioskContext) {
        return kioskContext.getMenuProvider();
    }

    public static FontLoader provideFontLoader(KioskContext kioskContext) {
        return kioskContext.getFontLoader();
    }

    public static PageRepository providePageRepository(KioskContext kioskContext) {
        return kioskContext.getUpdateProvider();
    }

    public static AppConfig provideAppConfig(KioskContext kioskContext) {
        return kioskContext.getConfigProvider();
    }

    public static com.raltalor.purple.android.kiosk.ContentManager provideContentManager(KioskContext kioskContext) {
        return kioskContext.getContentManager();
    }

    public static NamedInitializer provideNamedInitializer(KioskContext kioskContext) {
        return kioskContext.getAppProvider();
    }

    /**
     * The returned push preferences object is what callers receive as their ErrorReporter, so it
     * must implement that interface.
     */
    public static ErrorReporter provideErrorReporter(KioskContext kioskContext) {
        return kioskContext.getPushPreferences();
    }

    public static KioskAnalytics provideKioskAnalytics(KioskContext kioskContext) {
        return kioskContext.getKioskEventListener();
    }

    public static ActionUrlParameterManager provideActionUrlParameterManager(KioskContext kioskContext) {
        return kioskContext.getActionUrlParameterManager();
    }

    public static PreferenceStore providePreferenceStore(KioskContext kioskContext) {
        return kioskContext.getPreferenceStore();
    }

    public static com.raltalor.purple.android.app.ByteStorage provideByteStorage(KioskContext kioskContext) {
        return kioskContext.getByteStorage();
    }

    public static com.raltalor.purple.android.app.MenuItemsListener provideMenuItemsListener(KioskContext kioskContext) {
        return kioskContext.getTransitionProvider();
    }

    /**
     * A new IssueSyncTask is built on each call, sharing the given data source and page repository
     * but nothing else with earlier tasks.
     */
    public static KioskSynchronizer provideKioskSynchronizer(KioskDataSource kioskDatabase, PageRepository pageRepository) {
        return new IssueSyncTask(kioskDatabase, pageRepository);
    }

    /**
     * Room chains these migrations from the version stored on the device to the schema version
     * declared on KioskDatabase. No destructive fallback is set, so a missing step makes opening
     * the database throw instead of wiping it. Each call builds a new database object for
     * kiosk.db.
     */
    public static KioskDatabase provideKioskDatabase(Application application) {
        return Room.databaseBuilder(application, KioskDatabase.class, "kiosk.db")
            .addMigrations(
                Migration1To10.INSTANCE,
                Migration2To3.INSTANCE,
                Migration3To4.INSTANCE,
                Migration4To5.INSTANCE,
                Migration5To6.INSTANCE,
                Migration6To7.INSTANCE,
                Migration7To8.INSTANCE,
                Migration8To9.INSTANCE,
                Migration9To10.INSTANCE,
                Migration10To11.INSTANCE,
                Migration11To12.INSTANCE
            )
            .build();
    }

    /**
     * The registry matcher here is empty, so only types Simple XML converts itself or through
     * annotation converters are read. Dates, subscription periods and TOC styles need
     * provideSerializerWithConverters.
     */
    public static Serializer provideSerializer() {
        RegistryMatcher matcher = new RegistryMatcher();
        return new Persister(new AnnotationStrategy(), matcher);
    }

    public static SubscriptionAPI provideSubscriptionApi(Retrofit retrofit) {
        return retrofit.create(SubscriptionAPI.class);
    }

    /**
     * The billing_service string resource must hold a fully qualified class name. That class must
     * implement BillingServiceStrategy and have a public no-argument constructor.
     */
    public static BillingServiceStrategy provideBillingService(Application application) {
        String classMetaData = application.getResources().getString(PurpleResourceIds.billing_service);
        try {
            // the implementation class is named in the resources and created by reflection
            return (BillingServiceStrategy) application
                .getClassLoader()
                .loadClass(classMetaData)
                .asSubclass(BillingServiceStrategy.class)
                .getConstructor()
                .newInstance();
        } catch (Exception e) {
            // Any failure is logged with the class name and rethrown as IllegalStateException, so
            // callers get an exception rather than null. Failures include a missing class, a class
            // of the wrong type, a missing constructor or a constructor that throws.
            logger.warn("Failed to load billing service {}:", classMetaData, e);
            throw new IllegalStateException("could not load billing strategy", e);
        }
    }

    public static com.raltalor.purple.android.kiosk.ContentManager provideIssueContentManager(IssueManager issueManager) {
        return issueManager;
    }

    /**
     * Exposes the IssueRepository instance under the KioskManager interface without wrapping it.
     */
    public static KioskManager provideKioskManager(IssueRepository kioskManager) {
        return kioskManager;
    }

    public static com.raltalor.purple.android.kiosk.ContentManager provideKioskCallbacks(IssueManager kioskCallbacks) {
        return kioskCallbacks;
    }

    /**
     * The product name and version are fixed literals here, not read from KioskConfig.
     */
    public static Interceptor provideUserAgentInterceptor() {
        return UserAgentInterceptor.create("PK Android", "3.12.0-sample2");
    }

    public static SearchAPI provideSearchApi(Retrofit retrofit) {
        return retrofit.create(SearchAPI.class);
    }

    /**
     * Only exact equality with RELEASE turns logging off. Any other mode, null included, logs
     * headers, and request or response bodies are never logged.
     */
    public static HttpLoggingInterceptor provideHttpLoggingInterceptor(KioskConfig appConfig) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(
            appConfig.getReleaseMode() == ReleaseMode.RELEASE
                ? HttpLoggingInterceptor.Level.NONE
                : HttpLoggingInterceptor.Level.HEADERS
        );
        return interceptor;
    }

    public static KioskAPI provideKioskApi(Retrofit retrofit) {
        return retrofit.create(KioskAPI.class);
    }

    /**
     * Binds transforms so Simple XML can turn text into Date values with the given pattern and
     * into SubscriptionPeriod and TocStyle values. Each call makes its own matcher, so this
     * serializer's bindings never leak into the plain one from provideSerializer.
     */
    public static Serializer provideSerializerWithConverters(
        String dateFormatPattern
    ) {
        RegistryMatcher matcher = new RegistryMatcher();
        matcher.bind(Date.class, new DateTransform(dateFormatPattern));
        matcher.bind(SubscriptionPeriod.class, new SubscriptionPeriodTransform());
        matcher.bind(TocStyle.class, new TocStyleTransform());
        return new Persister(new AnnotationStrategy(), matcher);
    }

    /**
     * Unlike provideHttpClient, this keeps OkHttp's default timeouts. It adds the logging
     * interceptor as a network interceptor, so it logs each request as sent on the wire, redirects
     * and headers OkHttp adds included.
     */
    public static OkHttpClient provideDebugHttpClient(
        Set<Interceptor> interceptors,
        HttpLoggingInterceptor loggingInterceptor
    ) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.socketFactory(new TagSocketFactory());

        // Interceptors run in the set's iteration order, so none should depend on running before
        // another from the set.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        builder.addNetworkInterceptor(loggingInterceptor);

        return builder.build();
    }

    /**
     * Takes the app id, platform, release mode and version from KioskConfig plus the
     * NamedInitializer. provideApiInterceptor turns the result into the HeadersInterceptor that
     * adds them to requests.
     */
    public static ApiUriBuilder provideApiUriBuilder(
        Application application,
        PurpleKioskContext context,
        NamedInitializer namedInitializer,
        KioskConfig appConfig
    ) {
        return new ApiUriBuilder(
            application,
            appConfig.getAppId(),
            appConfig.getPlatform(),
            appConfig.getReleaseMode(),
            appConfig.getAppVersion(),
            namedInitializer
        );
    }

    /**
     * validateEagerly makes create check every method of an API interface at once, so a badly
     * declared endpoint fails when the interface is created, not on its first call. Calls can
     * return RxJava 2 types.
     */
    public static Retrofit provideRetrofitForJson(OkHttpClient httpClient, HttpUrl baseUrl) {
        return new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(httpClient)
            .validateEagerly(true)
            .build();
    }

    public static HttpUrl provideBaseUrl(KioskConfig appConfig) {
        HttpUrl.Builder url = HttpUrl.get(appConfig.getBaseUrl()).newBuilder();

        url.addPathSegment("");
        return url.build();
    }

    public static Interceptor provideApiInterceptor(ApiUriBuilder context) {
        return new HeadersInterceptor(context);
    }

    /**
     * The logging interceptor is added last as an application interceptor, so it sees requests
     * after the set's interceptors have changed them. It does not see redirects or headers OkHttp
     * adds later. Connect, read and write each time out after 20 seconds.
     */
    public static OkHttpClient provideHttpClient(Set<Interceptor> interceptors, HttpLoggingInterceptor loggingInterceptor) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.socketFactory(new TagSocketFactory());

        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        builder.addInterceptor(loggingInterceptor);

        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Same setup as the JSON Retrofit, but bodies are parsed with the given Serializer. Whether
     * dates, subscription periods and TOC styles can be read therefore depends on which serializer
     * is passed in.
     */
    public static Retrofit provideXmlRetrofit(OkHttpClient httpClient, Serializer serializer, HttpUrl baseUrl) {
        return new Retrofit.Builder()
            .addConverterFactory(SimpleXmlConverterFactory.create(serializer))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(httpClient)
            .validateEagerly(true)
            .build();
    }

    public static Retrofit provideJsonRetrofit(OkHttpClient httpClient, HttpUrl baseUrl) {
        return new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(httpClient)
            .validateEagerly(true)
            .build();
    }

    public static ConnectivityMonitor provideConnectivityMonitor(
        ConnectivityManager connectivityManager,
        Context baseContext
    ) {
        return new ConnectivityServiceImpl(baseContext, connectivityManager);
    }

    /**
     * Which converter this API uses depends on the Retrofit instance passed in, JSON or XML.
     */
    public static EntitlementAPI provideEntitlementApi(Retrofit retrofit) {
        return retrofit.create(EntitlementAPI.class);
    }

    public static EntitlementManager provideEntitlementManager(EntitlementService manager) {
        return manager;
    }

    /**
     * Lazy lets the interceptor be built before the EntitlementManager exists. The manager is
     * created only when the interceptor first asks for it.
     */
    public static Interceptor provideTokenAuthInterceptor(Lazy<EntitlementManager> entitlementManagerProvider) {
        return new TokenAuthInterceptor(entitlementManagerProvider);
    }

    public static PersistentDataStore provideSettingsStore(Resources resources, SharedPreferences sharedPreferences) {
        return new SharedPreferencesDataStore(resources, sharedPreferences);
    }

    /**
     * Wraps the given store, such as the SharedPreferencesDataStore from provideSettingsStore, in
     * EncryptedPersistentData built with the application context.
     */
    public static com.raltalor.purple.android.persistence.DefaultPersistentDataStore provideAppPreferences(
        Application application,
        PersistentDataStore delegate
    ) {
        Context context = application.getApplicationContext();
        return new EncryptedPersistentData(context, delegate);
    }

    public static KioskContext provideKioskContext(PurpleKioskContext kioskComponent) {
        return kioskComponent;
    }

    public static KioskDataSource provideKioskDataSource(RoomPublicationDao chrome) {
        return chrome;
    }

    /**
     * A new bus is made per call, so objects that must exchange events need the same provided
     * instance.
     */
    public static EventBus provideEventBus() {
        return new EventBus("KioskEventBus");
    }

    /**
     * DateTransform in provideSerializerWithConverters gets this pattern. Server timestamps must
     * have a literal T between date and time and a time zone field at the end, or the XML values
     * will not parse.
     */
    public static String getDateFormatPattern() {
        return "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    }
}
