/*
 * Dagger factory that assembles an IssueRepository from the kiosk's providers. create and the
 * constructor store them; get passes them to newInstance, which resolves each one and calls the
 * IssueRepository constructor. The factory keeps no instance, but KioskContextComponentImpl wraps
 * it in DoubleCheck: within one component the first get builds the repository and later gets
 * return that one. Resolving the providers can build large parts of the graph, such as the HTTP
 * stack behind KioskAPI.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.categories.CategoriesManager;
import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

/**
 * Builds an IssueRepository from eighteen providers; every call to get resolves all of them again
 * and returns a new repository.
 */
public final class IssueRepositoryFactory implements Factory<IssueRepository> {

  /**
   * The component gives this an InstanceFactory, so it always returns the one Application the
   * component was built with.
   */
  private final Provider<Application> application;

  /**
   * Receives the component's PurpleKioskContext provider, cast to KioskContext; it returns the
   * context the component was built with.
   */
  private final Provider<KioskContext> kioskContextProvider;

  /**
   * Not memoized in the component: each get asks the kiosk context for its menu view again.
   */
  private final Provider<AppMenuView> menuProvider;

  /**
   * Memoized. It wraps the IssueManager, which is built on the device's content storage and the
   * kiosk URI builder.
   */
  private final Provider<ContentManager> contentManagerProvider;

  /**
   * In the component this is a lambda that reads the kiosk context's connectivity provider on each
   * get and throws if that is null.
   */
  private final Provider<ConnectivityMonitor> connectivityProvider;

  /**
   * From ByteStorageFactory over the kiosk context; not memoized.
   */
  private final Provider<ByteStorage> byteStorageProvider;

  /**
   * Memoized KioskAPI built on the XML Retrofit, so resolving it also creates the OkHttpClient and
   * its interceptors.
   */
  private final Provider<KioskAPI> kioskApiProvider;

  /**
   * Memoized synchronizer built over the kiosk data source and the page repository.
   */
  private final Provider<KioskSynchronizer> kioskSynchronizerProvider;

  /**
   * Memoized subscription service; resolving it pulls in billing, the subscription repository and
   * the entitlement manager.
   */
  private final Provider<SubscriptionService> subscriptionServiceProvider;

  /**
   * Memoized store built from the app resources and the default shared preferences.
   */
  private final Provider<PersistentDataStore> persistentDataStoreProvider;

  /**
   * Memoized KioskConfig built from the Application and its AppConfig.
   */
  private final Provider<KioskConfig> kioskConfigProvider;

  /**
   * Receives the component's DelegateProvider. Its get throws IllegalStateException until the
   * delegate is set, which happens inside the component's initialize, before any caller can reach
   * this factory.
   */
  private final Provider<EntitlementManager> entitlementProvider;

  /**
   * Not memoized: each get asks the kiosk context for the action url manager again.
   */
  private final Provider<ActionUrlManager> actionUrlProvider;

  /**
   * Not memoized: PageRepositoryFactory reads it from the kiosk context on every get.
   */
  private final Provider<PageRepository> pageRepositoryProvider;

  /**
   * Memoized; it creates one PurpleKioskFragmentFactory from the KioskConfig.
   */
  private final Provider<KioskFragmentFactory> kioskFragmentFactoryProvider;

  /**
   * Supplies the KioskDataSource. The component passes its memoized data source, which is built on
   * the Room publication DAO.
   */
  private final Provider<KioskDataSource> kioskNavProvider;

  /**
   * Memoized categories manager built from the app resources manager, a serializer and the error
   * reporter.
   */
  private final Provider<CategoriesManager> categoriesManagerProvider;

  /**
   * Comes from ProviderFactory over the kiosk context and is not memoized.
   */
  private final Provider<AppLifecycleSource> appLifecycleSourceProvider;

  /**
   * Each provider is stored unresolved, so nothing is created until get is called.
   */
  public IssueRepositoryFactory(
    Provider<Application> application, 
    Provider<KioskContext> kioskContextProvider, 
    Provider<AppMenuView> menuProvider, 
    Provider<ContentManager> contentManagerProvider, 
    Provider<ConnectivityMonitor> connectivityProvider, 
    Provider<ByteStorage> byteStorageProvider, 
    Provider<KioskAPI> kioskApiProvider, 
    Provider<KioskSynchronizer> kioskSynchronizerProvider, 
    Provider<SubscriptionService> subscriptionServiceProvider, 
    Provider<PersistentDataStore> persistentDataStoreProvider, 
    Provider<KioskConfig> kioskConfigProvider, 
    Provider<EntitlementManager> entitlementProvider, 
    Provider<ActionUrlManager> actionUrlProvider, 
    Provider<PageRepository> pageRepositoryProvider, 
    Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, 
    Provider<KioskDataSource> kioskNavProvider, 
    Provider<CategoriesManager> categoriesManagerProvider, 
    Provider<AppLifecycleSource> appLifecycleSourceProvider
  ) {  
    this.application = application;
    this.kioskContextProvider = kioskContextProvider;
    this.menuProvider = menuProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.connectivityProvider = connectivityProvider;
    this.byteStorageProvider = byteStorageProvider;
    this.kioskApiProvider = kioskApiProvider;
    this.kioskSynchronizerProvider = kioskSynchronizerProvider;
    this.subscriptionServiceProvider = subscriptionServiceProvider;
    this.persistentDataStoreProvider = persistentDataStoreProvider;
    this.kioskConfigProvider = kioskConfigProvider;
    this.entitlementProvider = entitlementProvider;
    this.actionUrlProvider = actionUrlProvider;
    this.pageRepositoryProvider = pageRepositoryProvider;
    this.kioskFragmentFactoryProvider = kioskFragmentFactoryProvider;
    this.kioskNavProvider = kioskNavProvider;
    this.categoriesManagerProvider = categoriesManagerProvider;
    this.appLifecycleSourceProvider = appLifecycleSourceProvider;
  }

  /**
   * Static entry point that only forwards to the constructor, keeping the argument order
   * unchanged.
   */
  public static IssueRepositoryFactory create(
      Provider<Application> application, 
      Provider<KioskContext> kioskContextProvider, 
      Provider<AppMenuView> menuProvider, 
      Provider<ContentManager> contentManagerProvider, 
      Provider<ConnectivityMonitor> connectivityProvider, 
      Provider<ByteStorage> byteStorageProvider, 
      Provider<KioskAPI> kioskApiProvider, 
      Provider<KioskSynchronizer> kioskSynchronizerProvider, 
      Provider<SubscriptionService> subscriptionServiceProvider, 
      Provider<PersistentDataStore> persistentDataStoreProvider, 
      Provider<KioskConfig> kioskConfigProvider, 
      Provider<EntitlementManager> entitlementProvider, 
      Provider<ActionUrlManager> actionUrlProvider, 
      Provider<PageRepository> pageRepositoryProvider, 
      Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, 
      Provider<KioskDataSource> kioskNavProvider, 
      Provider<CategoriesManager> categoriesManagerProvider, 
      Provider<AppLifecycleSource> appLifecycleSourceProvider) {  
    // The constructor only stores the providers, so create resolves nothing and does not fail
    // because of any provider.
    return new IssueRepositoryFactory(
        application, 
        kioskContextProvider, 
        menuProvider, 
        contentManagerProvider, 
        connectivityProvider, 
        byteStorageProvider, 
        kioskApiProvider, 
        kioskSynchronizerProvider, 
        subscriptionServiceProvider, 
        persistentDataStoreProvider, 
        kioskConfigProvider, 
        entitlementProvider, 
        actionUrlProvider, 
        pageRepositoryProvider, 
        kioskFragmentFactoryProvider, 
        kioskNavProvider, 
        categoriesManagerProvider, 
        appLifecycleSourceProvider);
  }

  /**
   * Calls get on every provider in parameter order and passes the results positionally, so this
   * order must match the IssueRepository constructor exactly.
   */
  public static IssueRepository newInstance(
      Provider<Application> application, 
      Provider<KioskContext> kioskContextProvider, 
      Provider<AppMenuView> menuProvider, 
      Provider<ContentManager> contentManagerProvider, 
      Provider<ConnectivityMonitor> connectivityProvider, 
      Provider<ByteStorage> byteStorageProvider, 
      Provider<KioskAPI> kioskApiProvider, 
      Provider<KioskSynchronizer> kioskSynchronizerProvider, 
      Provider<SubscriptionService> subscriptionServiceProvider, 
      Provider<PersistentDataStore> persistentDataStoreProvider, 
      Provider<KioskConfig> kioskConfigProvider, 
      Provider<EntitlementManager> entitlementProvider, 
      Provider<ActionUrlManager> actionUrlProvider, 
      Provider<PageRepository> pageRepositoryProvider, 
      Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, 
      Provider<KioskDataSource> kioskNavProvider, 
      Provider<CategoriesManager> categoriesManagerProvider, 
      Provider<AppLifecycleSource> appLifecycleSourceProvider) {
    // Any provider that fails during get stops construction, and no repository is returned.
    return new IssueRepository(
        application.get(), 
        kioskContextProvider.get(), 
        menuProvider.get(), 
        contentManagerProvider.get(), 
        connectivityProvider.get(), 
        byteStorageProvider.get(), 
        kioskApiProvider.get(), 
        kioskSynchronizerProvider.get(), 
        subscriptionServiceProvider.get(), 
        persistentDataStoreProvider.get(), 
        kioskConfigProvider.get(), 
        entitlementProvider.get(), 
        actionUrlProvider.get(), 
        pageRepositoryProvider.get(), 
        kioskFragmentFactoryProvider.get(), 
        kioskNavProvider.get(), 
        categoriesManagerProvider.get(), 
        appLifecycleSourceProvider.get());
  }

  /**
   * Not cached: two calls give two separate IssueRepository instances.
   */
  @Override
  public IssueRepository get() {
    // Each call resolves all eighteen providers. Memoized ones return their shared objects, while
    // unmemoized ones, such as the menu view, produce new objects for this repository.
    return newInstance(application, kioskContextProvider, menuProvider, contentManagerProvider, connectivityProvider, byteStorageProvider, kioskApiProvider, kioskSynchronizerProvider, subscriptionServiceProvider, persistentDataStoreProvider, kioskConfigProvider, entitlementProvider, actionUrlProvider, pageRepositoryProvider, kioskFragmentFactoryProvider, kioskNavProvider, categoriesManagerProvider, appLifecycleSourceProvider);
  }
}
