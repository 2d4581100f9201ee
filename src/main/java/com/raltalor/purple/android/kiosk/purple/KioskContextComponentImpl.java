/*
 * Assembles the kiosk's dependency graph behind KioskContextComponent. The Builder requires the
 * Application and the PurpleKioskContext; the constructor then runs initialize, which only wires
 * providers together in dependency order. Nothing kiosk-specific is created until a provider is
 * asked for a value. Providers wrapped in DoubleCheck create their object on the first get and
 * return it afterwards, giving one instance per component; the others ask their factory, module or
 * the kiosk context again on every get. The inject methods and the inner screen, channel, promo,
 * login and search components resolve providers at call time and share this component's single
 * instances.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppResourcesManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.config.AppConfigProvider;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.purple.PurpleComponent;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.categories.CategoriesManager;
import com.raltalor.purple.android.kiosk.purple.categories.CategoriesManagerFactory;
import com.raltalor.purple.android.kiosk.purple.categories.CategoryChooserDialog;
import com.raltalor.purple.android.kiosk.purple.categories.CategoryChooserDialogInjector;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelFeedFragment;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelFeedFragmentInjector;
import com.raltalor.purple.android.kiosk.purple.database.KioskDatabase;
import com.raltalor.purple.android.kiosk.purple.database.PublicationDaoFactory;
import com.raltalor.purple.android.kiosk.purple.database.RoomPublicationDao;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementAPI;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementService;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementService_Factory;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementFragment_MembersInjector;
import com.raltalor.purple.android.kiosk.purple.entitlement.PurpleEntitlementPresenter;
import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;
import com.raltalor.purple.android.kiosk.purple.preview.IssuePreviewFragment;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;
import com.raltalor.purple.android.kiosk.purple.preview.PreviewMembersInjector;
import com.raltalor.purple.android.kiosk.purple.service.IssueManager;
import com.raltalor.purple.android.kiosk.purple.service.IssueManager_Factory;
import com.raltalor.purple.android.kiosk.purple.service.SubscriptionAPI;
import com.raltalor.purple.android.kiosk.purple.subscription.SubscriptionCodesFragment;
import com.raltalor.purple.android.kiosk.purple.subscription.SubscriptionCodesFragmentInjector;
import com.raltalor.purple.android.kiosk.purple.subscription2.KioskProviderModule;
import com.raltalor.purple.android.kiosk.purple.subscription2.KioskPurchaseIssueFragment;
import com.raltalor.purple.android.kiosk.purple.subscription2.SubscriptionServiceFactory;
import com.raltalor.purple.android.kiosk.purple.subscription2.PurchaseIssueFragmentInjector;
import com.raltalor.purple.android.kiosk.purple.subscription2.SubscriptionRepository;
import com.raltalor.purple.android.kiosk.purple.subscription2.SubscriptionRepositoryFactory;
import com.raltalor.purple.android.kiosk.purple.subscriptions.HtmlManageSubscriptionsFragment;
import com.raltalor.purple.android.kiosk.purple.subscriptions.KioskFragment_MembersInjector;
import com.raltalor.purple.android.kiosk.purple.subscriptions.KioskSubscriptionsFragment;
import com.raltalor.purple.android.kiosk.purple.subscriptions.KioskSubscriptionsFragmentMembersInjector;
import com.raltalor.purple.android.kiosk.purple.subscriptions.ManageSubscriptionsFragment;
import com.raltalor.purple.android.kiosk.purple.subscriptions.SubscriptionsFragment_MembersInjector;
import com.raltalor.purple.android.kiosk.purple.subscriptions.SubscriptionsViewModel;
import com.raltalor.purple.android.kiosk.purple.subscriptions.SubscriptionsViewModel_Factory;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelFragment;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelPresenterFactory;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelPresenterProvider;
import com.raltalor.purple.android.kiosk.purple.channel.KioskChannelFragmentMembersInjector;
import com.raltalor.purple.android.kiosk.purple.channel.PlaceholderDrawableProvider;
import com.raltalor.purple.android.kiosk.purple.entitlement.ActionFieldInjector;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementLoginFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementLoginPresenter;
import com.raltalor.purple.android.kiosk.purple.entitlement.HtmlEntitlementLoginFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.HtmlEntitlementLoginFragmentViewModel;
import com.raltalor.purple.android.kiosk.purple.entitlement.LoginFragmentInjector;
import com.raltalor.purple.android.kiosk.purple.entitlement.LoginPresenterFactory;
import com.raltalor.purple.android.kiosk.purple.entitlement.LoginPresenterProvider;
import com.raltalor.purple.android.kiosk.purple.entitlement.LoginViewModelFactory;
import com.raltalor.purple.android.kiosk.purple.promo.PromoFragment;
import com.raltalor.purple.android.kiosk.purple.promo.PromoFragment_MembersInjector;
import com.raltalor.purple.android.kiosk.purple.promo.PromoModule;
import com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragment;
import com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel;
import com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModelFactory;
import com.raltalor.purple.android.kiosk.purple.search.SearchContext;
import com.raltalor.purple.android.kiosk.purple.search.SearchFragmentMembersInjector;
import com.raltalor.purple.android.kiosk.purple.service.SearchAPI;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;
import com.raltalor.purple.android.persistence.DefaultPersistentDataStore;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import de.psdev.asyncotto.EventBus;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.Serializer;

import retrofit2.Retrofit;

/**
 * The kiosk's object graph, written in the style of a generated Dagger component: the kiosk-wide
 * objects (configuration, database, catalogue repository, content manager, purchases, entitlement,
 * networking) are single instances of this component, built from the application's services that
 * the {@link PurpleKioskContext} holds. Each screen gets a {@link FragmentComponent} from
 * {@link #getActivityComponentBuilder()}.
 */
public final class KioskContextComponentImpl implements KioskContextComponent {

    /**
     * Wraps the Application given to the Builder; InstanceFactory always returns that one object.
     */
    private Provider<Application> applicationProvider;

    private Provider<PurpleKioskContext> purpleKioskContextProvider;

    /**
     * The same provider object as purpleKioskContextProvider, seen as KioskContext, so both return
     * the one context instance.
     */
    private Provider<KioskContext> kioskContextProvider;

    /**
     * Memoized. The first get decides, through AppConfigProvider_Factory, whether the context's
     * configuration or the application's is used.
     */
    private Provider<AppConfig> appConfigProvider;

    /**
     * The same memoized object as appConfigProvider under a raw cast; this is the provider
     * KioskConfig_Factory receives.
     */
    private Provider<AppConfigProvider> appConfigProviderProvider;

    /**
     * The most widely used binding: the base url, the logging interceptor, the issue manager,
     * every view model and most fragments read it.
     */
    private Provider<KioskConfig> kioskConfigProvider;

    private Provider<AppMenuView> appMenuViewProvider;

    private Provider<PageRepository> pageRepositoryProvider;

    private Provider<ByteStorage> byteStorageProvider;

    private Provider<PreferenceStore> preferenceStoreProvider;

    /**
     * Not memoized. It is given once to the memoized categories manager, and again to
     * PurpleKioskFragment and ChannelFeedFragment on each injection.
     */
    private Provider<ErrorReporter> errorReporterProvider;

    private Provider<MenuItemsListener> menuItemsListenerProvider;

    private Provider<NamedInitializer> namedInitializerProvider;

    private Provider<ActionUrlManager> actionUrlManagerProvider;

    /**
     * Not memoized: a lambda that asks ApiModule for a new manager on each get. The promo
     * component also returns it as its MetadataManager.
     */
    private Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider;

    private Provider<AppLifecycleSource> appLifecycleSourceProvider;

    private Provider<KioskAnalytics> kioskAnalyticsProvider;

    /**
     * Not memoized. Each get asks ApiModule, so the channel presenter, ChannelFeedFragment, the
     * view models and the resources adapter may each receive a separate loader.
     */
    private Provider<FontLoader> fontLoaderProvider;

    /**
     * Not memoized: each get resolves the font loader again, so two gets can return two different
     * adapters.
     */
    private Provider<AppResourcesManager> appResourcesManagerProvider;

    /**
     * Injected into most screens and given to the subscription repository and several view models;
     * it is not memoized.
     */
    private Provider<ConnectivityMonitor> connectivityMonitorProvider;

    private Provider<Resources> resourcesProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<PersistentDataStore> persistentDataStoreProvider;

    private Provider<DefaultPersistentDataStore> defaultPersistentDataStoreProvider;

    /**
     * One database per component, created by ApiModule on the first get.
     */
    private Provider<KioskDatabase> kioskDatabaseProvider;

    private Provider<RoomPublicationDao> roomPublicationDaoProvider;

    /**
     * Besides the synchronizer and the repository, the data source goes to the single-issue kiosk,
     * the purchase fragment and the context's database field.
     */
    private Provider<KioskDataSource> kioskDataSourceProvider;

    private Provider<KioskSynchronizer> kioskSynchronizerProvider;

    private Provider<ApiUriBuilder> apiUriBuilderProvider;

    /**
     * Shared by both Retrofit instances.
     */
    private Provider<HttpUrl> baseUrlProvider;

    /**
     * Starts as a DelegateProvider with no delegate; the entitlement wiring in initialize
     * completes it.
     */
    private Provider<EntitlementManager> entitlementManagerProvider;

    /**
     * Holds the API, user-agent and token interceptors that the OkHttpClient is built with.
     */
    private Provider<Set<Interceptor>> interceptorsProvider;

    private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    /**
     * One client per component, shared by the XML and the JSON Retrofit.
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Wraps the date pattern that is read from ApiModule once, while initialize runs.
     */
    private Provider<String> dateFormatPatternProvider;

    private Provider<Serializer> xmlSerializerProvider;

    /**
     * The two Retrofit instances share one client and one base url; this one uses the XML
     * serializer and backs the catalogue API.
     */
    private Provider<Retrofit> xmlRetrofitProvider;

    /**
     * JSON Retrofit behind the entitlement, subscription and search APIs, and also passed directly
     * to the entitlement service.
     */
    private Provider<Retrofit> jsonRetrofitProvider;

    private Provider<KioskAPI> kioskApiProvider;

    private Provider<EntitlementAPI> entitlementApiProvider;

    /**
     * Only the entitlement manager's factory takes it.
     */
    private Provider<EntitlementService> entitlementServiceProvider;

    private Provider<SubscriptionAPI> subscriptionApiProvider;

    /**
     * Shared by the subscription repository, the subscription service and the kiosk URI builder.
     */
    private Provider<BillingServiceStrategy> billingServiceStrategyProvider;

    /**
     * Only the subscription service takes it.
     */
    private Provider<SubscriptionRepository> subscriptionRepositoryProvider;

    private Provider<SubscriptionService> subscriptionServiceProvider;

    /**
     * The storage-level ContentManager from the content package, distinct from the kiosk
     * ContentManager held in contentManagerProvider.
     */
    private Provider<com.raltalor.purple.android.content.ContentManager> storageContentManagerProvider;

    /**
     * Only the issue manager takes it.
     */
    private Provider<KioskUriBuilder> kioskUriBuilderProvider;

    /**
     * Only the kiosk content manager takes it, so both use one IssueManager.
     */
    private Provider<IssueManager> issueManagerProvider;

    private Provider<ContentManager> contentManagerProvider;

    /**
     * A second Serializer, separate from xmlSerializerProvider, used by the categories manager and
     * the category chooser.
     */
    private Provider<Serializer> serializerProvider;

    private Provider<CategoriesManager> categoriesManagerProvider;

    private Provider<KioskFragmentFactory> kioskFragmentFactoryProvider;

    /**
     * Memoized, so the component owns one IssueRepository. prepareKiosk and many inject methods
     * return or set that object.
     */
    private Provider<IssueRepository> issueRepositoryProvider;

    /**
     * Not memoized: each get runs KioskManagerFactory over the shared repository.
     */
    private Provider<KioskManager> kioskManagerProvider;

    /**
     * One bus per component, shared by every fragment that injectKioskComponentFragment fills.
     */
    private Provider<EventBus> eventBusProvider;

    private Provider<KioskFragmentViewModel> kioskFragmentViewModelProvider;

    /**
     * Also paired with each screen's own view model in viewModelFactory.
     */
    private Provider<ConnectivityViewModel> connectivityViewModelProvider;

    /**
     * Not memoized: every get builds a new ViewModelFactory over the same two view model
     * providers.
     */
    private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    /**
     * Only wires providers. Apart from reading the date pattern and creating two module objects,
     * nothing is created until a provider is asked.
     */
    private KioskContextComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Each call returns a new Builder; both setters must be called before build.
     */
    public static KioskContextComponent.KioskContextComponentBuilder builder() {
        return new Builder();
    }

    /**
     * Providers are created in dependency order, each one after the providers it takes. The
     * entitlement manager is the one exception: it is filled in after the services that depend on
     * it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Builder.build has already rejected a missing instance, so this wrapper always holds a
        // value.
        this.applicationProvider = InstanceFactory.create(builder.application);
        this.purpleKioskContextProvider = InstanceFactory.create(builder.purpleKioskContext);
        this.kioskContextProvider = (Provider) this.purpleKioskContextProvider;

        // The application's services, handed to the kiosk context by the application graph.
        this.appConfigProvider = DoubleCheck.provider(new AppConfigProvider_Factory(applicationProvider, kioskContextProvider));
        this.appConfigProviderProvider = (Provider) this.appConfigProvider;
        // These factories are not memoized. Each get goes back to the kiosk context or ApiModule,
        // so those decide whether the same object comes back.
        this.appMenuViewProvider = ProvideMenuFactory.create(kioskContextProvider);
        this.pageRepositoryProvider = PageRepositoryFactory.create(kioskContextProvider);
        this.byteStorageProvider = ByteStorageFactory.create(kioskContextProvider);
        this.preferenceStoreProvider = PreferenceStoreFactory.create(kioskContextProvider);
        this.errorReporterProvider = ErrorReporterFactory.create(kioskContextProvider);
        this.menuItemsListenerProvider = MenuItemsListenerFactory.create(kioskContextProvider);
        this.namedInitializerProvider = NamedInitializerFactory.create(kioskContextProvider);
        this.actionUrlManagerProvider = ActionUrlManagerFactory.create(kioskContextProvider);
        // Throws NullPointerException with this message when ApiModule returns null; nothing is
        // cached.
        this.actionUrlParameterManagerProvider = () -> Preconditions.checkNotNull(ApiModule.provideActionUrlParameterManager(kioskContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
        this.appLifecycleSourceProvider = ProviderFactory.create(kioskContextProvider);
        this.kioskAnalyticsProvider = KioskFactory.create(kioskContextProvider);
        this.fontLoaderProvider = FontLoaderFactory.create(kioskContextProvider);
        // Resolves the font loader on every call and adapts it when needed.
        this.appResourcesManagerProvider = () -> provideAppResourcesManager(fontLoaderProvider.get());
        // Reads the monitor from the kiosk context each time; a null monitor throws here rather
        // than later inside a fragment.
        this.connectivityMonitorProvider = () -> Preconditions.checkNotNull(kioskContextProvider.get().getConnectivityProvider(), "Cannot return null from a non-@Nullable @Provides method");

        // Configuration and local storage.
        this.kioskConfigProvider = DoubleCheck.provider(KioskConfig_Factory.create(applicationProvider, appConfigProviderProvider));
        this.resourcesProvider = () -> applicationProvider.get().getResources();
        // Memoized, so the default SharedPreferences are looked up once per component.
        this.sharedPreferencesProvider = DoubleCheck.provider(() -> PreferenceManager.getDefaultSharedPreferences(applicationProvider.get()));
        // The persistent store reads resources and preferences; the default store on the next line
        // is built on top of this one.
        this.persistentDataStoreProvider = DoubleCheck.provider(PersistentDataStoreFactory.create(resourcesProvider, sharedPreferencesProvider));
        this.defaultPersistentDataStoreProvider = DoubleCheck.provider(DefaultPersistentDataStoreFactory.create(applicationProvider, persistentDataStoreProvider));
        // Memoized: ApiModule.provideKioskDatabase runs once, on the first get, and a null result
        // throws.
        this.kioskDatabaseProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(ApiModule.provideKioskDatabase(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
        // A chain of memoized storage objects: the database, then the publication DAO, then the
        // data source, then the synchronizer, which also uses the unmemoized page repository.
        this.roomPublicationDaoProvider = DoubleCheck.provider(PublicationDaoFactory.create(kioskDatabaseProvider));
        this.kioskDataSourceProvider = DoubleCheck.provider(KioskDataSourceFactory.create(roomPublicationDaoProvider));
        this.kioskSynchronizerProvider = DoubleCheck.provider(KioskSynchronizerFactory.create(kioskDataSourceProvider, pageRepositoryProvider));

        // Networking: one client for the kiosk server with the app headers, the user agent and the
        // entitlement token, XML for the catalogue and JSON for the other APIs.
        this.apiUriBuilderProvider = DoubleCheck.provider(ApiUriBuilderFactory.create(applicationProvider, purpleKioskContextProvider, namedInitializerProvider, kioskConfigProvider));
        // Memoizing means ApiModule.provideBaseUrl runs once, although HttpUrlFactory on its own
        // would call it on every get.
        this.baseUrlProvider = DoubleCheck.provider(HttpUrlFactory.create(kioskConfigProvider));
        // Placeholder that breaks a dependency cycle. The token interceptor's factory needs the
        // entitlement manager, which is built from the entitlement service. The service takes the
        // JSON Retrofit, which takes the OkHttpClient, which is built from the interceptor set
        // below. The placeholder is handed out first and gets its delegate once the entitlement
        // service exists; a get before that point throws IllegalStateException.
        this.entitlementManagerProvider = new DelegateProvider<>();
        // Three single-element providers and no collection providers; the set is built when it is
        // resolved.
        this.interceptorsProvider = SetFactory.<Interceptor>builder(3, 0)
                .addProvider(ApiInterceptorFactory.create(apiUriBuilderProvider))
                .addProvider(UserAgentInterceptorFactory.create())
                .addProvider(TokenAuthInterceptorFactory.create(entitlementManagerProvider))
                .build();
        // Not memoized, but only the memoized client on the next line takes it, so it is resolved
        // once.
        this.httpLoggingInterceptorProvider = HttpLoggingInterceptorFactory.create(kioskConfigProvider);
        this.okHttpClientProvider = DoubleCheck.provider(ProvideOkHttpClientFactory.create(interceptorsProvider, httpLoggingInterceptorProvider));
        // Evaluated now, during initialize, unlike the lazy providers around it;
        // InstanceFactory.create rejects a null pattern.
        this.dateFormatPatternProvider = InstanceFactory.create(ApiModule.getDateFormatPattern());
        this.xmlSerializerProvider = DoubleCheck.provider(SerializerFactory.create(dateFormatPatternProvider));
        this.xmlRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(okHttpClientProvider, xmlSerializerProvider, baseUrlProvider));
        this.jsonRetrofitProvider = DoubleCheck.provider(ApiRetrofitFactory.create(okHttpClientProvider, baseUrlProvider));
        // Memoized; resolving it builds the whole HTTP stack above on first use.
        this.kioskApiProvider = DoubleCheck.provider(KioskApiFactory.create(xmlRetrofitProvider));

        // Entitlement login and purchases.
        this.entitlementApiProvider = DoubleCheck.provider(EntitlementApiFactory.create(jsonRetrofitProvider));
        // Creating the factory resolves nothing, so building it before the delegate is set raises
        // no error. Values are asked for only after initialize returns.
        this.entitlementServiceProvider = DoubleCheck.provider(EntitlementService_Factory.create(kioskConfigProvider, persistentDataStoreProvider, jsonRetrofitProvider, entitlementApiProvider, kioskAnalyticsProvider, menuItemsListenerProvider, actionUrlParameterManagerProvider));
        ((DelegateProvider<EntitlementManager>) this.entitlementManagerProvider).setDelegate(DoubleCheck.provider(EntitlementManagerFactory.create(entitlementServiceProvider)));
        this.subscriptionApiProvider = DoubleCheck.provider(SubscriptionApiFactory.create(jsonRetrofitProvider));
        this.billingServiceStrategyProvider = DoubleCheck.provider(BillingServiceStrategyFactory.create(applicationProvider));
        this.subscriptionRepositoryProvider = DoubleCheck.provider(SubscriptionRepositoryFactory.create(billingServiceStrategyProvider, defaultPersistentDataStoreProvider, connectivityMonitorProvider, subscriptionApiProvider));
        // A new KioskProviderModule is made for each component. The service takes billing, the
        // subscription repository, the persistent store, the entitlement manager and analytics.
        this.subscriptionServiceProvider = DoubleCheck.provider(SubscriptionServiceFactory.create(new KioskProviderModule(), applicationProvider, kioskConfigProvider, billingServiceStrategyProvider, subscriptionRepositoryProvider, persistentDataStoreProvider, entitlementManagerProvider, kioskAnalyticsProvider));

        // Issue content on the device.
        this.storageContentManagerProvider = () -> AndroidContentManager.getInstance(applicationProvider.get());
        // A new RequestUrlBuilderModule is made for each component. The builder draws on
        // subscriptions, API urls, billing and entitlement.
        this.kioskUriBuilderProvider = DoubleCheck.provider(KioskUriBuilderFactory.create(new RequestUrlBuilderModule(), subscriptionServiceProvider, apiUriBuilderProvider, billingServiceStrategyProvider, entitlementManagerProvider));
        this.issueManagerProvider = DoubleCheck.provider(IssueManager_Factory.create(storageContentManagerProvider, kioskConfigProvider, kioskUriBuilderProvider, preferenceStoreProvider));
        // The kiosk ContentManager is the memoized result of IssueContentManagerFactory over the
        // memoized issue manager.
        this.contentManagerProvider = DoubleCheck.provider(IssueContentManagerFactory.create(issueManagerProvider));

        // The catalogue.
        this.serializerProvider = DoubleCheck.provider(DefaultSerializerFactory.create());
        // Memoized, so it keeps the first app resources manager it receives, even though that
        // provider builds a new one on each get.
        this.categoriesManagerProvider = DoubleCheck.provider(CategoriesManagerFactory.create(appResourcesManagerProvider, serializerProvider, errorReporterProvider));
        this.kioskFragmentFactoryProvider = DoubleCheck.provider(() -> new PurpleKioskFragmentFactory(kioskConfigProvider.get()));
        // IssueRepositoryFactory builds a new repository on each get; DoubleCheck keeps the first
        // one, so one repository exists per component. The argument order must match the factory's
        // parameter order, because the factory passes them on by position.
        this.issueRepositoryProvider = DoubleCheck.provider(IssueRepositoryFactory.create(applicationProvider, kioskContextProvider, appMenuViewProvider, contentManagerProvider, connectivityMonitorProvider, byteStorageProvider, kioskApiProvider, kioskSynchronizerProvider, subscriptionServiceProvider, persistentDataStoreProvider, kioskConfigProvider, entitlementManagerProvider, actionUrlManagerProvider, pageRepositoryProvider, kioskFragmentFactoryProvider, kioskDataSourceProvider, categoriesManagerProvider, appLifecycleSourceProvider));
        this.kioskManagerProvider = KioskManagerFactory.create(issueRepositoryProvider);
        // DoubleCheck over the shared EventBusFactory calls ApiModule.provideEventBus once per
        // component.
        this.eventBusProvider = DoubleCheck.provider(EventBusFactory.create());

        // The screens' view models.
        this.kioskFragmentViewModelProvider = ViewModelFactory.create(issueRepositoryProvider, contentManagerProvider, subscriptionServiceProvider, kioskConfigProvider, persistentDataStoreProvider);
        this.connectivityViewModelProvider = ConnectivityViewModelFactory.create(connectivityMonitorProvider);
        // The map is keyed by view model class and holds the kiosk fragment and connectivity view
        // models; LinkedHashMap keeps their insertion order.
        this.viewModelFactoryProvider = () -> {
            final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>(2);
            creators.put(KioskFragmentViewModel.class, (Provider) kioskFragmentViewModelProvider);
            creators.put(ConnectivityViewModel.class, (Provider) connectivityViewModelProvider);
            return new com.raltalor.purple.android.app.purple.ViewModelFactory(creators);
        };
    }

    /**
     * The kiosk needs the app's resources under their full interface; the application's font
     * loader is used as it is when it offers that interface.
     */
    private static AppResourcesManager provideAppResourcesManager(final FontLoader fontLoader) {
        // Uses the loader itself when it already implements AppResourcesManager, so no adapter is
        // made.
        if (fontLoader instanceof AppResourcesManager) {
            return (AppResourcesManager) fontLoader;
        }
        // Otherwise each of the four methods is forwarded unchanged to the font loader.
        return new AppResourcesManager() {
            @Override
            public Observable<File> downloadFile(String relativeFilePath) {
                return fontLoader.downloadFile(relativeFilePath);
            }

            @Override
            public Typeface loadTypeface(String identifier) {
                return fontLoader.loadTypeface(identifier);
            }

            @Override
            public void setListener(AppResourcesUpdateListener listener) {
                fontLoader.setListener(listener);
            }

            @Override
            public File getFile(String id) {
                return fontLoader.getFile(id);
            }
        };
    }

    /**
     * Shared by most kiosk screens. The bus is the component's single instance, while the view
     * model factory is built fresh for each injected fragment.
     */
    private void injectKioskComponentFragment(KioskComponentFragment instance) {
        KioskComponentFragmentMembersInjector.injectEventBus(instance, eventBusProvider.get());
        KioskComponentFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Each call returns a new builder. Because it is an inner class, the screen component it
     * builds uses this component's providers.
     */
    @Override
    public FragmentComponent.FragmentInjectorBuilder getActivityComponentBuilder() {
        return new FragmentComponentBuilder();
    }

    @Override
    public void inject(PurpleKioskContext purpleKioskContext) {
        injectPurpleKioskContext(purpleKioskContext);
    }

    /**
     * Resolving these fields builds most of the graph on first use. The issue repository alone
     * pulls in the HTTP stack, storage, subscriptions and entitlement.
     */
    private PurpleKioskContext injectPurpleKioskContext(PurpleKioskContext instance) {
        PurpleKioskContextMembersInjector.injectApiUriBuilder(instance, apiUriBuilderProvider.get());
        PurpleKioskContextMembersInjector.injectContentManager(instance, contentManagerProvider.get());
        PurpleKioskContextMembersInjector.injectDefaultPersistentDataStore(instance, defaultPersistentDataStoreProvider.get());
        PurpleKioskContextMembersInjector.injectEntitlementManager(instance, entitlementManagerProvider.get());
        PurpleKioskContextMembersInjector.injectIssueRepository(instance, issueRepositoryProvider.get());
        PurpleKioskContextMembersInjector.injectKioskConfig(instance, kioskConfigProvider.get());
        PurpleKioskContextMembersInjector.injectKioskDatabase(instance, kioskDataSourceProvider.get());
        PurpleKioskContextMembersInjector.injectKioskFragmentFactory(instance, kioskFragmentFactoryProvider.get());
        // The store is passed as an unresolved provider, so the context decides when to read it.
        PurpleKioskContextMembersInjector.injectPersistentDataStoreProvider(instance, persistentDataStoreProvider);
        PurpleKioskContextMembersInjector.injectSubscriptionService(instance, subscriptionServiceProvider.get());
        return instance;
    }

    /**
     * The application's configuration: the one handed to the kiosk context, else the one of the
     * application graph.
     */
    private static final class AppConfigProvider_Factory implements dagger.internal.Factory<AppConfig> {
        private final Provider<Application> applicationProvider;

        private final Provider<KioskContext> kioskContextProvider;

        AppConfigProvider_Factory(Provider<Application> applicationProvider, Provider<KioskContext> kioskContextProvider) {
            this.applicationProvider = applicationProvider;
            this.kioskContextProvider = kioskContextProvider;
        }

        @Override
        public AppConfig get() {
            // This is asked on every get, but the component memoizes this factory, so the decision
            // is made once.
            final AppConfig appConfig = kioskContextProvider.get().getConfigProvider();
            if (appConfig != null) {
                return appConfig;
            }
            // Reached only when the context gives null. The Application must implement
            // PurpleComponent, or the cast throws ClassCastException.
            return ((PurpleComponent) applicationProvider.get()).getComponent().getAppConfig();
        }
    }

    /**
     * Breaks the cycle between the entitlement manager and the HTTP client it is called from.
     */
    private static final class DelegateProvider<T> implements Provider<T> {
        /**
         * Null until setDelegate is called; calling setDelegate again replaces it.
         */
        private Provider<T> delegate;

        void setDelegate(Provider<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T get() {
            // Thrown without a message when a value is asked for before the component has finished
            // initialize.
            if (delegate == null) {
                throw new IllegalStateException();
            }
            return delegate.get();
        }
    }

    /**
     * Collects the two instances the component is built from; each setter returns the builder for
     * chaining.
     */
    private static final class Builder implements KioskContextComponent.KioskContextComponentBuilder {
        private Application application;

        private PurpleKioskContext purpleKioskContext;

        @Override
        public KioskContextComponent build() {
            // The setters already reject null arguments, so these checks only catch a setter that
            // was never called.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            if (purpleKioskContext == null) {
                throw new IllegalStateException(PurpleKioskContext.class.getCanonicalName() + " must be set");
            }
            return new KioskContextComponentImpl(this);
        }

        @Override
        public Builder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public Builder setPurpleKioskContext(PurpleKioskContext purpleKioskContext) {
            this.purpleKioskContext = Preconditions.checkNotNull(purpleKioskContext);
            return this;
        }
    }

    /**
     * Builds one screen's component; it is an inner class, so the component it creates reads this
     * kiosk component's providers.
     */
    private final class FragmentComponentBuilder implements FragmentComponent.FragmentInjectorBuilder {
        private FragmentActivity activity;

        private KioskFragmentsModule kioskFragmentsModule;

        @Override
        public FragmentComponentBuilder activity(FragmentActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public FragmentComponentBuilder kioskFragmentsModule(KioskFragmentsModule kioskFragmentsModule) {
            this.kioskFragmentsModule = Preconditions.checkNotNull(kioskFragmentsModule);
            return this;
        }

        @Override
        public FragmentComponent build() {
            // Checked in this order, so a builder missing both values reports the module.
            if (kioskFragmentsModule == null) {
                throw new IllegalStateException(KioskFragmentsModule.class.getCanonicalName() + " must be set");
            }
            if (activity == null) {
                throw new IllegalStateException(FragmentActivity.class.getCanonicalName() + " must be set");
            }
            return new FragmentComponentImpl(this);
        }
    }

    /**
     * The component of one screen: the kiosk's objects plus the helper that adds child screens
     * through the screen's fragment manager.
     */
    private final class FragmentComponentImpl implements FragmentComponent {
        private final Provider<FragmentHelper> fragmentHelperProvider;

        private FragmentComponentImpl(FragmentComponentBuilder builder) {
            // Memoized per screen component, so each screen gets its own FragmentHelper from its
            // own module.
            this.fragmentHelperProvider = DoubleCheck.provider(FragmentHelperFactory.create(builder.kioskFragmentsModule));
        }

        /**
         * Fills the twelve fields common to PurpleKioskFragment and
         * PurpleSingleIssueKioskFragment. Memoized services are shared. The preference store, byte
         * storage, menu view, action url manager, parameter manager and connectivity monitor are
         * fetched anew for each fragment.
         */
        private void injectBasePurpleKioskFragment(BasePurpleKioskFragment instance) {
            BasePurpleKioskFragmentInjector.injectIssueRepository(instance, issueRepositoryProvider.get());
            BasePurpleKioskFragmentInjector.injectContentManager(instance, contentManagerProvider.get());
            BasePurpleKioskFragmentInjector.injectPreferenceStore(instance, preferenceStoreProvider.get());
            BasePurpleKioskFragmentInjector.injectConnectivityMonitor(instance, connectivityMonitorProvider.get());
            BasePurpleKioskFragmentInjector.injectPersistentDataStore(instance, persistentDataStoreProvider.get());
            BasePurpleKioskFragmentInjector.injectByteStorage(instance, byteStorageProvider.get());
            BasePurpleKioskFragmentInjector.injectAppMenuView(instance, appMenuViewProvider.get());
            BasePurpleKioskFragmentInjector.injectActionUrlManager(instance, actionUrlManagerProvider.get());
            BasePurpleKioskFragmentInjector.injectSubscriptionService(instance, subscriptionServiceProvider.get());
            BasePurpleKioskFragmentInjector.injectKioskConfig(instance, kioskConfigProvider.get());
            BasePurpleKioskFragmentInjector.injectEntitlementManager(instance, entitlementManagerProvider.get());
            BasePurpleKioskFragmentInjector.injectActionUrlParameterManager(instance, actionUrlParameterManagerProvider.get());
        }

        /**
         * Base fields first, then the fields of this fragment class.
         */
        @Override
        public void inject(PurpleKioskFragment instance) {
            injectBasePurpleKioskFragment(instance);
            // Uses this screen's memoized FragmentHelper, so repeated injections within one screen
            // get the same helper.
            PurpleKioskFragmentMembersInjector.injectPresenter(instance, fragmentHelperProvider.get());
            PurpleKioskFragmentMembersInjector.injectComponent(instance, kioskContextProvider.get());
            PurpleKioskFragmentMembersInjector.injectNavigator(instance, kioskFragmentFactoryProvider.get());
            PurpleKioskFragmentMembersInjector.injectMetrics(instance, errorReporterProvider.get());
            // Gets a fresh app resources manager, built from a newly resolved font loader.
            PurpleKioskFragmentMembersInjector.injectSettings(instance, appResourcesManagerProvider.get());
            PurpleKioskFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        }

        @Override
        public void inject(PurpleSingleIssueKioskFragment instance) {
            injectBasePurpleKioskFragment(instance);
            // The single-issue kiosk additionally receives the shared KioskDataSource.
            SingleIssueKioskFragmentInjector.injectIssueHelper(instance, kioskDataSourceProvider.get());
        }

        @Override
        public void inject(IssueListFragment instance) {
            // Event bus and view model factory first, as for every KioskComponentFragment.
            injectKioskComponentFragment(instance);
            KioskContextMembersInjector.injectActionUrlManager(instance, actionUrlManagerProvider.get());
            KioskContextMembersInjector.injectBillingRegistry(instance, subscriptionServiceProvider.get());
            KioskContextMembersInjector.injectConnectivityMonitor(instance, connectivityMonitorProvider.get());
            KioskContextMembersInjector.injectKioskRefresher(instance, issueRepositoryProvider.get());
            KioskContextMembersInjector.injectKioskNavigator(instance, kioskContextProvider.get());
            KioskContextMembersInjector.injectIssueContentManager(instance, contentManagerProvider.get());
            KioskContextMembersInjector.injectIssueFragmentFactory(instance, kioskFragmentFactoryProvider.get());
            KioskContextMembersInjector.injectKioskSettings(instance, kioskConfigProvider.get());
            KioskContextMembersInjector.injectTaskDispatcher(instance, kioskAnalyticsProvider.get());
            KioskContextMembersInjector.injectSessionStore(instance, persistentDataStoreProvider.get());
        }

        @Override
        public void inject(KioskIssueInfoView instance) {
            // The issue card view is not a KioskComponentFragment, so it gets no event bus or view
            // model factory; it takes the same shared objects as the issue list.
            KioskIssueInfoView_MembersInjector.injectImageUrlBuilder(instance, apiUriBuilderProvider.get());
            KioskIssueInfoView_MembersInjector.injectActionUrlManager(instance, actionUrlManagerProvider.get());
            KioskIssueInfoView_MembersInjector.injectAppSettings(instance, kioskConfigProvider.get());
            KioskIssueInfoView_MembersInjector.injectEntitlementManager(instance, entitlementManagerProvider.get());
            KioskIssueInfoView_MembersInjector.injectIssueFragmentFactory(instance, kioskFragmentFactoryProvider.get());
            KioskIssueInfoView_MembersInjector.injectContentLoader(instance, issueRepositoryProvider.get());
            KioskIssueInfoView_MembersInjector.injectConnectivityMonitor(instance, connectivityMonitorProvider.get());
            KioskIssueInfoView_MembersInjector.injectIssueStateProvider(instance, contentManagerProvider.get());
            KioskIssueInfoView_MembersInjector.injectKioskNavigator(instance, kioskContextProvider.get());
            KioskIssueInfoView_MembersInjector.injectKioskIssueManager(instance, subscriptionServiceProvider.get());
        }

        @Override
        public void inject(KioskPaymentOptionsFragment instance) {
            injectKioskComponentFragment(instance);
            KioskPaymentOptionsFragmentMembersInjector.injectAccountState(instance, kioskConfigProvider.get());
            // Resolves the unmemoized KioskManager provider, so KioskManagerFactory runs on each
            // injection.
            KioskPaymentOptionsFragmentMembersInjector.injectKioskManager(instance, kioskManagerProvider.get());
        }

        @Override
        public void inject(DeleteIssueDialogFragment instance) {
            // The dialog gets the shared repository and the kiosk context; nothing here is created
            // per dialog.
            DeleteIssueDialogFragment_MembersInjector.setIssueRepository(instance, issueRepositoryProvider.get());
            DeleteIssueDialogFragment_MembersInjector.setKioskManager(instance, kioskContextProvider.get());
        }

        @Override
        public void inject(NewVersionDialogFragment instance) {
            // All of these except the connectivity monitor are single objects of the component.
            PurpleKioskFragmentInjector.injectIssueNavigator(instance, contentManagerProvider.get());
            PurpleKioskFragmentInjector.injectPurchaseChecker(instance, subscriptionServiceProvider.get());
            PurpleKioskFragmentInjector.injectViewFactory(instance, kioskFragmentFactoryProvider.get());
            PurpleKioskFragmentInjector.injectPresenter(instance, issueRepositoryProvider.get());
            PurpleKioskFragmentInjector.injectNavigator(instance, kioskContextProvider.get());
            PurpleKioskFragmentInjector.injectConnectivityManager(instance, connectivityMonitorProvider.get());
            PurpleKioskFragmentInjector.injectDownloadManager(instance, kioskConfigProvider.get());
        }

        @Override
        public void inject(KioskNotFoundDialogFragment instance) {
            ContentMembersInjector.injectKioskRefresher(instance, issueRepositoryProvider.get());
        }

        @Override
        public void inject(KioskLoadFailedDialogFragment instance) {
            // Only the shared repository is needed.
            KioskLoadFailedDialogInjector.injectRetryController(instance, issueRepositoryProvider.get());
        }

        @Override
        public void inject(DefaultStorageMissingDialogFragment instance) {
            // The preference store comes from an unmemoized factory, so each dialog gets whatever
            // the kiosk context returns at that moment.
            FragmentMembersInjector.injectActionUrlManager(instance, actionUrlManagerProvider.get());
            FragmentMembersInjector.injectIssueContentManager(instance, contentManagerProvider.get());
            FragmentMembersInjector.injectSettingsManager(instance, preferenceStoreProvider.get());
        }

        @Override
        public void inject(ExternalStorageFoundDialogFragment instance) {
            // Same three services as the storage-missing dialog, each resolved at injection time.
            ExternalStorageFoundMembersInjector.injectActionUrlManager(instance, actionUrlManagerProvider.get());
            ExternalStorageFoundMembersInjector.injectIssueContentManager(instance, contentManagerProvider.get());
            ExternalStorageFoundMembersInjector.injectSettingsManager(instance, preferenceStoreProvider.get());
        }

        @Override
        public void inject(CategoryChooserDialog instance) {
            // Uses the second Serializer, the one the categories manager also receives.
            CategoryChooserDialogInjector.setSerializer(instance, serializerProvider.get());
            CategoryChooserDialogInjector.setPreferences(instance, persistentDataStoreProvider.get());
            CategoryChooserDialogInjector.setCategoriesManager(instance, categoriesManagerProvider.get());
            CategoryChooserDialogInjector.setCategoryStore(instance, issueRepositoryProvider.get());
            CategoryChooserDialogInjector.setNetworkMonitor(instance, connectivityMonitorProvider.get());
        }

        @Override
        public void inject(ChannelFeedFragment instance) {
            // Besides the shared services, it gets the font loader itself rather than the app
            // resources adapter.
            injectKioskComponentFragment(instance);
            ChannelFeedFragmentInjector.setConnectivityMonitor(instance, connectivityMonitorProvider.get());
            ChannelFeedFragmentInjector.setKioskSyncManager(instance, issueRepositoryProvider.get());
            ChannelFeedFragmentInjector.setPreferences(instance, persistentDataStoreProvider.get());
            ChannelFeedFragmentInjector.setKioskNavigator(instance, kioskContextProvider.get());
            ChannelFeedFragmentInjector.setContentAccessChecker(instance, subscriptionServiceProvider.get());
            ChannelFeedFragmentInjector.setFontLoader(instance, fontLoaderProvider.get());
            ChannelFeedFragmentInjector.setArticleContentSource(instance, kioskFragmentFactoryProvider.get());
            ChannelFeedFragmentInjector.setActionUrlManager(instance, actionUrlManagerProvider.get());
            ChannelFeedFragmentInjector.setErrorReporter(instance, errorReporterProvider.get());
        }

        @Override
        public void inject(EntitlementFragment instance) {
            injectKioskComponentFragment(instance);
            // The fragment receives a provider; each get builds a new PurpleEntitlementPresenter
            // from nine services and resolves them only then.
            EntitlementFragment_MembersInjector.injectPresenterProvider(instance, () -> new PurpleEntitlementPresenter(kioskConfigProvider.get(), entitlementManagerProvider.get(), subscriptionServiceProvider.get(), issueRepositoryProvider.get(), connectivityMonitorProvider.get(), contentManagerProvider.get(), kioskContextProvider.get(), kioskFragmentFactoryProvider.get(), kioskAnalyticsProvider.get()));
        }

        @Override
        public EntitlementManager prepareEntitlement() {
            // The first call creates the memoized entitlement manager; later calls return the same
            // one.
            return entitlementManagerProvider.get();
        }

        @Override
        public KioskManager prepareKiosk() {
            // Returns the shared IssueRepository as the KioskManager, creating it on the first
            // call.
            return issueRepositoryProvider.get();
        }

        /**
         * The preview activity receives nothing from this component: the body is empty.
         */
        @Override
        public void inject(KioskIssuePreviewActivity instance) {
        }

        @Override
        public void inject(IssuePreviewFragment instance) {
            injectKioskComponentFragment(instance);
            // Each call selects an inject overload by the argument's type. The two content
            // managers have different types, so each reaches its own overload.
            PreviewMembersInjector.inject(instance, contentManagerProvider.get());
            PreviewMembersInjector.inject(instance, subscriptionServiceProvider.get());
            PreviewMembersInjector.inject(instance, kioskContextProvider.get());
            PreviewMembersInjector.inject(instance, connectivityMonitorProvider.get());
            // The storage-level manager, looked up through AndroidContentManager.getInstance on
            // each injection.
            PreviewMembersInjector.inject(instance, storageContentManagerProvider.get());
            PreviewMembersInjector.inject(instance, issueRepositoryProvider.get());
            PreviewMembersInjector.inject(instance, kioskConfigProvider.get());
        }

        @Override
        public void inject(KioskPurchaseIssueFragment instance) {
            injectKioskComponentFragment(instance);
            PurchaseIssueFragmentInjector.injectIssueStore(instance, issueRepositoryProvider.get());
            PurchaseIssueFragmentInjector.injectPurchaseManager(instance, kioskDataSourceProvider.get());
            PurchaseIssueFragmentInjector.injectKioskManager(instance, kioskContextProvider.get());
        }

        @Override
        public void inject(ManageSubscriptionsFragment instance) {
            injectKioskComponentFragment(instance);
            // Only the kiosk context is added to the common fragment fields.
            SubscriptionsFragment_MembersInjector.injectKioskManager(instance, kioskContextProvider.get());
        }

        @Override
        public void inject(HtmlManageSubscriptionsFragment instance) {
            // Not a KioskComponentFragment, so it gets no event bus. Its view model factory pairs
            // a SubscriptionsViewModel factory, created anew on each injection, with the
            // connectivity view model.
            KioskFragment_MembersInjector.injectMenu(instance, appMenuViewProvider.get());
            KioskFragment_MembersInjector.injectKioskManager(instance, kioskContextProvider.get());
            KioskFragment_MembersInjector.injectMetadataManager(instance, actionUrlParameterManagerProvider.get());
            KioskFragment_MembersInjector.injectConnectivityService(instance, connectivityMonitorProvider.get());
            PurpleKioskBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory(SubscriptionsViewModel.class, SubscriptionsViewModel_Factory.create(kioskConfigProvider, fontLoaderProvider)));
        }

        @Override
        public void inject(KioskSubscriptionsFragment instance) {
            injectKioskComponentFragment(instance);
            // Image urls are built with the shared ApiUriBuilder, as in the issue card view.
            KioskSubscriptionsFragmentMembersInjector.injectImageUrlBuilder(instance, apiUriBuilderProvider.get());
            KioskSubscriptionsFragmentMembersInjector.injectSubscriptionService(instance, subscriptionServiceProvider.get());
            KioskSubscriptionsFragmentMembersInjector.injectConnectivityMonitor(instance, connectivityMonitorProvider.get());
            KioskSubscriptionsFragmentMembersInjector.injectIssueRepository(instance, issueRepositoryProvider.get());
        }

        @Override
        public void inject(SubscriptionCodesFragment instance) {
            injectKioskComponentFragment(instance);
            SubscriptionCodesFragmentInjector.setSubscriptionCodeRepository(instance, issueRepositoryProvider.get());
            SubscriptionCodesFragmentInjector.setUserSession(instance, kioskConfigProvider.get());
            SubscriptionCodesFragmentInjector.setCodeStore(instance, subscriptionServiceProvider.get());
            SubscriptionCodesFragmentInjector.setConnectivityMonitor(instance, connectivityMonitorProvider.get());
        }

        @Override
        public KioskChannelFragmentComponent.Builder channelComponentBuilder() {
            // Each of these builders is a new inner object, so the subcomponent it builds shares
            // this component's memoized objects and adds only its own module.
            return new KioskChannelFragmentComponentBuilder();
        }

        @Override
        public KioskPromoComponent.Builder getPromoComponentBuilder() {
            return new KioskPromoComponentBuilder();
        }

        @Override
        public KioskEntitlementLoginFragmentComponent.Builder entitlementLoginComponentBuilder() {
            return new KioskEntitlementLoginFragmentComponentBuilder();
        }

        @Override
        public LoginFragmentComponent.LoginFragmentComponentBuilder loginFragmentComponentBuilder() {
            return new LoginFragmentComponentBuilderImpl();
        }

        @Override
        public SearchFragmentComponent.SearchFragmentComponentBuilder searchFragmentComponentBuilder() {
            return new SearchFragmentComponentBuilderImpl();
        }
    }

    private final class KioskChannelFragmentComponentBuilder implements KioskChannelFragmentComponent.Builder {
        private ChannelPresenterFactory channelPresenterFactory;

        @Override
        public KioskChannelFragmentComponentBuilder fragmentModule(ChannelPresenterFactory channelFragmentModule) {
            this.channelPresenterFactory = Preconditions.checkNotNull(channelFragmentModule);
            return this;
        }

        @Override
        public KioskChannelFragmentComponent build() {
            // fragmentModule already rejects null, so this only catches a builder whose module was
            // never set.
            if (channelPresenterFactory == null) {
                throw new IllegalStateException(ChannelPresenterFactory.class.getCanonicalName() + " must be set");
            }
            return new KioskChannelFragmentComponentImpl(this);
        }
    }

    /**
     * The component of a channel page: its article adapter comes from the page's own module.
     */
    private final class KioskChannelFragmentComponentImpl implements KioskChannelFragmentComponent {
        private final ChannelPresenterFactory channelPresenterFactory;

        private KioskChannelFragmentComponentImpl(KioskChannelFragmentComponentBuilder builder) {
            this.channelPresenterFactory = builder.channelPresenterFactory;
        }

        @Override
        public void inject(ChannelFragment instance) {
            injectKioskComponentFragment(instance);
            KioskChannelFragmentMembersInjector.injectKioskViewModel(instance, issueRepositoryProvider.get());
            // Built at injection rather than through a provider: each ChannelFragment gets a new
            // presenter and a new PlaceholderDrawableProvider, made from the page's own module.
            KioskChannelFragmentMembersInjector.injectPresenter(instance, ChannelPresenterProvider.proxyProvideChannelPresenter(channelPresenterFactory, apiUriBuilderProvider.get(), eventBusProvider.get(), fontLoaderProvider.get(), subscriptionServiceProvider.get(), new PlaceholderDrawableProvider()));
        }
    }

    private final class KioskPromoComponentBuilder implements KioskPromoComponent.Builder {
        private PromoModule promoModule;

        @Override
        public KioskPromoComponentBuilder setModule(PromoModule module) {
            this.promoModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public KioskPromoComponent build() {
            if (promoModule == null) {
                throw new IllegalStateException(PromoModule.class.getCanonicalName() + " must be set");
            }
            return new KioskPromoComponentImpl(this);
        }
    }

    /**
     * The component of the promo header: its storytelling reads the promo package's files.
     */
    private final class KioskPromoComponentImpl implements KioskPromoComponent {
        private final PromoModule promoModule;

        private final Provider<FileCacheProvider> fileCacheProvider;

        private final Provider<StorytellingConfig> storytellingConfigProvider;

        private KioskPromoComponentImpl(KioskPromoComponentBuilder builder) {
            this.promoModule = builder.promoModule;
            // Memoized per promo component: the file cache is made once from the kiosk content
            // manager.
            this.fileCacheProvider = DoubleCheck.provider(() -> promoModule.provideFileCacheProvider(contentManagerProvider.get()));
            // Uses the same file cache the fragment receives, and asks the module for a script
            // engine only on the first get.
            this.storytellingConfigProvider = DoubleCheck.provider(() -> promoModule.provideStorytellingConfig(fileCacheProvider.get(), promoModule.provideScriptEngine()));
        }

        @Override
        public MetadataManager getMetadataManager() {
            // Not memoized: each call asks ApiModule for a new action url parameter manager.
            return actionUrlParameterManagerProvider.get();
        }

        @Override
        public void inject(PromoFragment instance) {
            injectKioskComponentFragment(instance);
            PromoFragment_MembersInjector.setIssueRepository(instance, issueRepositoryProvider.get());
            PromoFragment_MembersInjector.setPromoViewModel(instance, kioskConfigProvider.get());
            PromoFragment_MembersInjector.setIssueContentManager(instance, contentManagerProvider.get());
            PromoFragment_MembersInjector.setConnectivityMonitor(instance, connectivityMonitorProvider.get());
            PromoFragment_MembersInjector.setIssueManager(instance, kioskContextProvider.get());
            // The storytelling fragment factory comes straight from the module on each injection.
            PromoFragment_MembersInjector.setStorytellingPresenterFactory(instance, promoModule.provideStorytellingFragmentFactory());
            PromoFragment_MembersInjector.setActionUrlManager(instance, actionUrlManagerProvider.get());
            PromoFragment_MembersInjector.setStorytellingContext(instance, fileCacheProvider.get());
        }

        @Override
        public EventBus getEventBus() {
            // The module receives the kiosk's shared bus on every call and decides what to return.
            return promoModule.provideEventBus(eventBusProvider.get());
        }

        @Override
        public StorytellingConfig getStorytellingConfig() {
            // The same config on every call, because storytellingConfigProvider is memoized.
            return storytellingConfigProvider.get();
        }
    }

    private final class KioskEntitlementLoginFragmentComponentBuilder implements KioskEntitlementLoginFragmentComponent.Builder {
        private LoginPresenterProvider loginPresenterProvider;

        @Override
        public KioskEntitlementLoginFragmentComponentBuilder setModule(LoginPresenterProvider loginPresenterProvider) {
            this.loginPresenterProvider = Preconditions.checkNotNull(loginPresenterProvider);
            return this;
        }

        @Override
        public KioskEntitlementLoginFragmentComponent build() {
            if (loginPresenterProvider == null) {
                throw new IllegalStateException(LoginPresenterProvider.class.getCanonicalName() + " must be set");
            }
            return new KioskEntitlementLoginFragmentComponentImpl(this);
        }
    }

    /**
     * The component of the native entitlement login screen.
     */
    private final class KioskEntitlementLoginFragmentComponentImpl implements KioskEntitlementLoginFragmentComponent {
        private final Provider<EntitlementLoginPresenter> entitlementLoginPresenterProvider;

        private KioskEntitlementLoginFragmentComponentImpl(KioskEntitlementLoginFragmentComponentBuilder builder) {
            // Not memoized: the ten providers, starting with the page's own module, are resolved
            // each time a presenter is requested.
            this.entitlementLoginPresenterProvider = LoginPresenterFactory.create(builder.loginPresenterProvider, kioskConfigProvider, entitlementManagerProvider, subscriptionServiceProvider, issueRepositoryProvider, connectivityMonitorProvider, contentManagerProvider, kioskContextProvider, kioskFragmentFactoryProvider, kioskAnalyticsProvider);
        }

        @Override
        public void inject(EntitlementLoginFragment instance) {
            injectKioskComponentFragment(instance);
            // The fragment receives the provider itself, so presenters are created when the
            // fragment asks rather than now.
            LoginFragmentInjector.injectPresenter(instance, entitlementLoginPresenterProvider);
            LoginFragmentInjector.injectActionMenu(instance, appMenuViewProvider.get());
        }
    }

    private final class LoginFragmentComponentBuilderImpl implements LoginFragmentComponent.LoginFragmentComponentBuilder {
        private LoginMode loginMode;

        private HtmlEntitlementLoginFragment fragment;

        @Override
        public LoginFragmentComponentBuilderImpl loginMode(LoginMode loginMode) {
            this.loginMode = Preconditions.checkNotNull(loginMode);
            return this;
        }

        @Override
        public LoginFragmentComponentBuilderImpl fragment(HtmlEntitlementLoginFragment htmlEntitlementLoginFragment) {
            this.fragment = Preconditions.checkNotNull(htmlEntitlementLoginFragment);
            return this;
        }

        @Override
        public LoginFragmentComponent build() {
            // The setters reject null, so these checks only catch values that were never set.
            if (loginMode == null) {
                throw new IllegalStateException(LoginMode.class.getCanonicalName() + " must be set");
            }
            if (fragment == null) {
                throw new IllegalStateException(HtmlEntitlementLoginFragment.class.getCanonicalName() + " must be set");
            }
            return new LoginFragmentComponentImpl(this);
        }
    }

    /**
     * The component of the custom (HTML) entitlement login screen, for one login mode.
     */
    private final class LoginFragmentComponentImpl implements LoginFragmentComponent {
        private final Provider<HtmlEntitlementLoginFragmentViewModel> viewModelProvider;

        private LoginFragmentComponentImpl(LoginFragmentComponentBuilderImpl builder) {
            // The login mode is fixed for this component; LoginViewModelFactory receives it as an
            // InstanceFactory beside four kiosk providers.
            this.viewModelProvider = LoginViewModelFactory.create(kioskConfigProvider, fontLoaderProvider, actionUrlParameterManagerProvider, issueRepositoryProvider, InstanceFactory.create(builder.loginMode));
        }

        @Override
        public void inject(HtmlEntitlementLoginFragment instance) {
            ActionFieldInjector.setActionMenu(instance, appMenuViewProvider.get());
            ActionFieldInjector.setActionUrlManager(instance, actionUrlManagerProvider.get());
            ActionFieldInjector.setKioskServices(instance, kioskContextProvider.get());
            ActionFieldInjector.setNetworkMonitor(instance, connectivityMonitorProvider.get());
            ActionFieldInjector.setSettings(instance, actionUrlParameterManagerProvider.get());
            // The factory pairs this login view model with the kiosk's connectivity view model.
            PurpleKioskBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory(HtmlEntitlementLoginFragmentViewModel.class, viewModelProvider));
        }
    }

    private final class SearchFragmentComponentBuilderImpl implements SearchFragmentComponent.SearchFragmentComponentBuilder {
        private String issueId;

        private SearchContext searchContext;

        @Override
        public KioskSearchFragmentComponent build() {
            // There are no checks here: either value may be left null, and the component passes it
            // on as it is.
            return new SearchFragmentComponentImpl(this);
        }

        @Override
        public SearchFragmentComponentBuilderImpl setIssueId(String str) {
            this.issueId = str;
            return this;
        }

        @Override
        public SearchFragmentComponentBuilderImpl setSearchContext(SearchContext searchContext) {
            this.searchContext = searchContext;
            return this;
        }
    }

    /**
     * The component of one search: the search phrase (handed as issue id) and its search context.
     */
    private final class SearchFragmentComponentImpl implements KioskSearchFragmentComponent {
        private final SearchContext searchContext;

        private final Provider<KioskSearchFragmentViewModel> viewModelProvider;

        private SearchFragmentComponentImpl(SearchFragmentComponentBuilderImpl builder) {
            this.searchContext = builder.searchContext;
            // Memoized per search component, so each search has its own SearchAPI built on the
            // shared JSON Retrofit.
            final Provider<SearchAPI> searchApiProvider = DoubleCheck.provider(SearchApiFactory.create(jsonRetrofitProvider));
            // createNullable, unlike create, accepts the nulls the builder allows.
            this.viewModelProvider = new KioskSearchFragmentViewModelFactory(InstanceFactory.createNullable(builder.issueId), InstanceFactory.createNullable(builder.searchContext), connectivityMonitorProvider, kioskConfigProvider, searchApiProvider, issueRepositoryProvider);
        }

        @Override
        public SearchContext getSearchContext() {
            // Returns the builder's value as given, possibly null.
            return searchContext;
        }

        @Override
        public void inject(KioskSearchFragment instance) {
            // No event bus is injected. The menu view is fetched anew; the other services are
            // shared kiosk objects.
            SearchFragmentMembersInjector.injectKioskManager(instance, issueRepositoryProvider.get());
            SearchFragmentMembersInjector.injectIssueContentManager(instance, contentManagerProvider.get());
            SearchFragmentMembersInjector.injectKioskContext(instance, kioskContextProvider.get());
            SearchFragmentMembersInjector.injectSubscriptionService(instance, subscriptionServiceProvider.get());
            SearchFragmentMembersInjector.injectKioskFragmentFactory(instance, kioskFragmentFactoryProvider.get());
            SearchFragmentMembersInjector.injectAppMenuManager(instance, appMenuViewProvider.get());
            SearchFragmentMembersInjector.injectKioskConfigurationManager(instance, kioskConfigProvider.get());
            PurpleKioskBaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory(KioskSearchFragmentViewModel.class, viewModelProvider));
        }
    }

    /**
     * A view model factory for a screen's own view model, beside the kiosk's connectivity view
     * model.
     */
    @SuppressWarnings("unchecked")
    private ViewModelProvider.Factory viewModelFactory(Class<? extends ViewModel> modelClass, Provider<? extends ViewModel> modelProvider) {
        // The screen's own model goes in first. If modelClass were ConnectivityViewModel.class,
        // the second put would replace it with the kiosk's provider.
        final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>(2);
        creators.put(modelClass, (Provider<ViewModel>) modelProvider);
        creators.put(ConnectivityViewModel.class, (Provider) connectivityViewModelProvider);
        return new com.raltalor.purple.android.app.purple.ViewModelFactory(creators);
    }
}
