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

  private final Provider<Application> application;

  private final Provider<KioskContext> issueProvider;

  private final Provider<AppMenuView> menuProvider;

  private final Provider<ContentManager> appConfigProvider;

  private final Provider<ConnectivityMonitor> connectivityProvider;

  private final Provider<ByteStorage> settingsProvider;

  private final Provider<KioskAPI> kioskApiProvider;

  private final Provider<KioskSynchronizer> storeProvider;

  private final Provider<SubscriptionService> kioskItemProvider;

  private final Provider<PersistentDataStore> analyticsProvider;

  private final Provider<KioskConfig> downloadProvider;

  private final Provider<EntitlementManager> entitlementProvider;

  private final Provider<ActionUrlManager> actionUrlProvider;

  private final Provider<PageRepository> preferencesProvider;

  private final Provider<KioskFragmentFactory> dialogProvider;

  private final Provider<KioskDataSource> kioskNavProvider;

  private final Provider<CategoriesManager> promoProvider;

  private final Provider<AppLifecycleSource> trackingProvider;

  /**
   * Each provider is stored unresolved, so nothing is created until get is called.
   */
  public IssueRepositoryFactory(
    Provider<Application> application, 
    Provider<KioskContext> issueProvider, 
    Provider<AppMenuView> menuProvider, 
    Provider<ContentManager> appConfigProvider, 
    Provider<ConnectivityMonitor> connectivityProvider, 
    Provider<ByteStorage> settingsProvider, 
    Provider<KioskAPI> kioskApiProvider, 
    Provider<KioskSynchronizer> storeProvider, 
    Provider<SubscriptionService> kioskItemProvider, 
    Provider<PersistentDataStore> analyticsProvider, 
    Provider<KioskConfig> downloadProvider, 
    Provider<EntitlementManager> entitlementProvider, 
    Provider<ActionUrlManager> actionUrlProvider, 
    Provider<PageRepository> preferencesProvider, 
    Provider<KioskFragmentFactory> dialogProvider, 
    Provider<KioskDataSource> kioskNavProvider, 
    Provider<CategoriesManager> promoProvider, 
    Provider<AppLifecycleSource> trackingProvider
  ) {  
    this.application = application;
    this.issueProvider = issueProvider;
    this.menuProvider = menuProvider;
    this.appConfigProvider = appConfigProvider;
    this.connectivityProvider = connectivityProvider;
    this.settingsProvider = settingsProvider;
    this.kioskApiProvider = kioskApiProvider;
    this.storeProvider = storeProvider;
    this.kioskItemProvider = kioskItemProvider;
    this.analyticsProvider = analyticsProvider;
    this.downloadProvider = downloadProvider;
    this.entitlementProvider = entitlementProvider;
    this.actionUrlProvider = actionUrlProvider;
    this.preferencesProvider = preferencesProvider;
    this.dialogProvider = dialogProvider;
    this.kioskNavProvider = kioskNavProvider;
    this.promoProvider = promoProvider;
    this.trackingProvider = trackingProvider;
  }

  /**
   * Static entry point that only forwards to the constructor, keeping the argument order
   * unchanged.
   */
  public static IssueRepositoryFactory create(
      Provider<Application> application, 
      Provider<KioskContext> issueProvider, 
      Provider<AppMenuView> menuProvider, 
      Provider<ContentManager> appConfigProvider, 
      Provider<ConnectivityMonitor> connectivityProvider, 
      Provider<ByteStorage> settingsProvider, 
      Provider<KioskAPI> kioskApiProvider, 
      Provider<KioskSynchronizer> storeProvider, 
      Provider<SubscriptionService> kioskItemProvider, 
      Provider<PersistentDataStore> analyticsProvider, 
      Provider<KioskConfig> downloadProvider, 
      Provider<EntitlementManager> entitlementProvider, 
      Provider<ActionUrlManager> actionUrlProvider, 
      Provider<PageRepository> preferencesProvider, 
      Provider<KioskFragmentFactory> dialogProvider, 
      Provider<KioskDataSource> kioskNavProvider, 
      Provider<CategoriesManager> promoProvider, 
      Provider<AppLifecycleSource> trackingProvider) {  
    return new IssueRepositoryFactory(
        application, 
        issueProvider, 
        menuProvider, 
        appConfigProvider, 
        connectivityProvider, 
        settingsProvider, 
        kioskApiProvider, 
        storeProvider, 
        kioskItemProvider, 
        analyticsProvider, 
        downloadProvider, 
        entitlementProvider, 
        actionUrlProvider, 
        preferencesProvider, 
        dialogProvider, 
        kioskNavProvider, 
        promoProvider, 
        trackingProvider);
  }

  /**
   * Calls get on every provider in parameter order and passes the results positionally, so this
   * order must match the IssueRepository constructor exactly.
   */
  public static IssueRepository newInstance(
      Provider<Application> application, 
      Provider<KioskContext> issueProvider, 
      Provider<AppMenuView> menuProvider, 
      Provider<ContentManager> appConfigProvider, 
      Provider<ConnectivityMonitor> connectivityProvider, 
      Provider<ByteStorage> settingsProvider, 
      Provider<KioskAPI> kioskApiProvider, 
      Provider<KioskSynchronizer> storeProvider, 
      Provider<SubscriptionService> kioskItemProvider, 
      Provider<PersistentDataStore> analyticsProvider, 
      Provider<KioskConfig> downloadProvider, 
      Provider<EntitlementManager> entitlementProvider, 
      Provider<ActionUrlManager> actionUrlProvider, 
      Provider<PageRepository> preferencesProvider, 
      Provider<KioskFragmentFactory> dialogProvider, 
      Provider<KioskDataSource> kioskNavProvider, 
      Provider<CategoriesManager> promoProvider, 
      Provider<AppLifecycleSource> trackingProvider) {
    // Any provider that fails during get stops construction, and no repository is returned.
    return new IssueRepository(
        application.get(), 
        issueProvider.get(), 
        menuProvider.get(), 
        appConfigProvider.get(), 
        connectivityProvider.get(), 
        settingsProvider.get(), 
        kioskApiProvider.get(), 
        storeProvider.get(), 
        kioskItemProvider.get(), 
        analyticsProvider.get(), 
        downloadProvider.get(), 
        entitlementProvider.get(), 
        actionUrlProvider.get(), 
        preferencesProvider.get(), 
        dialogProvider.get(), 
        kioskNavProvider.get(), 
        promoProvider.get(), 
        trackingProvider.get());
  }

  /**
   * Not cached: two calls give two separate IssueRepository instances.
   */
  @Override
  public IssueRepository get() {
    return newInstance(application, issueProvider, menuProvider, appConfigProvider, connectivityProvider, settingsProvider, kioskApiProvider, storeProvider, kioskItemProvider, analyticsProvider, downloadProvider, entitlementProvider, actionUrlProvider, preferencesProvider, dialogProvider, kioskNavProvider, promoProvider, trackingProvider);
  }
}
