package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;

import c.b.d_2;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.database.KioskDatabase2;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.categories.CategoriesManager;
import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import f.a.a_2;

/**
 * Builds an IssueRepository from eighteen providers; every call to get resolves all of them again
 * and returns a new repository.
 */
public final class PurpleKioskFactory implements d_2<IssueRepository> {

  private final a_2<Application> application;

  private final a_2<KioskContext> issueProvider;

  private final a_2<AppMenuView> menuProvider;

  private final a_2<ContentManager> appConfigProvider;

  private final a_2<ConnectivityMonitor> connectivityProvider;

  private final a_2<ByteStorage> settingsProvider;

  private final a_2<KioskAPI> kioskApiProvider;

  private final a_2<KioskSynchronizer> storeProvider;

  private final a_2<SubscriptionService> kioskItemProvider;

  private final a_2<PersistentDataStore> analyticsProvider;

  private final a_2<KioskConfig> downloadProvider;

  private final a_2<EntitlementManager> entitlementProvider;

  private final a_2<ActionUrlManager> actionUrlProvider;

  private final a_2<PageRepository> preferencesProvider;

  private final a_2<KioskFragmentFactory> dialogProvider;

  private final a_2<KioskDatabase2> kioskNavProvider;

  private final a_2<CategoriesManager> promoProvider;

  private final a_2<AppLifecycleSource> trackingProvider;

  /**
   * Each provider is stored unresolved, so nothing is created until get is called.
   */
  public PurpleKioskFactory(
    a_2<Application> application, 
    a_2<KioskContext> issueProvider, 
    a_2<AppMenuView> menuProvider, 
    a_2<ContentManager> appConfigProvider, 
    a_2<ConnectivityMonitor> connectivityProvider, 
    a_2<ByteStorage> settingsProvider, 
    a_2<KioskAPI> kioskApiProvider, 
    a_2<KioskSynchronizer> storeProvider, 
    a_2<SubscriptionService> kioskItemProvider, 
    a_2<PersistentDataStore> analyticsProvider, 
    a_2<KioskConfig> downloadProvider, 
    a_2<EntitlementManager> entitlementProvider, 
    a_2<ActionUrlManager> actionUrlProvider, 
    a_2<PageRepository> preferencesProvider, 
    a_2<KioskFragmentFactory> dialogProvider, 
    a_2<KioskDatabase2> kioskNavProvider, 
    a_2<CategoriesManager> promoProvider, 
    a_2<AppLifecycleSource> trackingProvider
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
  public static PurpleKioskFactory create(
      a_2<Application> application, 
      a_2<KioskContext> issueProvider, 
      a_2<AppMenuView> menuProvider, 
      a_2<ContentManager> appConfigProvider, 
      a_2<ConnectivityMonitor> connectivityProvider, 
      a_2<ByteStorage> settingsProvider, 
      a_2<KioskAPI> kioskApiProvider, 
      a_2<KioskSynchronizer> storeProvider, 
      a_2<SubscriptionService> kioskItemProvider, 
      a_2<PersistentDataStore> analyticsProvider, 
      a_2<KioskConfig> downloadProvider, 
      a_2<EntitlementManager> entitlementProvider, 
      a_2<ActionUrlManager> actionUrlProvider, 
      a_2<PageRepository> preferencesProvider, 
      a_2<KioskFragmentFactory> dialogProvider, 
      a_2<KioskDatabase2> kioskNavProvider, 
      a_2<CategoriesManager> promoProvider, 
      a_2<AppLifecycleSource> trackingProvider) {  
    return new PurpleKioskFactory(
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
      a_2<Application> application, 
      a_2<KioskContext> issueProvider, 
      a_2<AppMenuView> menuProvider, 
      a_2<ContentManager> appConfigProvider, 
      a_2<ConnectivityMonitor> connectivityProvider, 
      a_2<ByteStorage> settingsProvider, 
      a_2<KioskAPI> kioskApiProvider, 
      a_2<KioskSynchronizer> storeProvider, 
      a_2<SubscriptionService> kioskItemProvider, 
      a_2<PersistentDataStore> analyticsProvider, 
      a_2<KioskConfig> downloadProvider, 
      a_2<EntitlementManager> entitlementProvider, 
      a_2<ActionUrlManager> actionUrlProvider, 
      a_2<PageRepository> preferencesProvider, 
      a_2<KioskFragmentFactory> dialogProvider, 
      a_2<KioskDatabase2> kioskNavProvider, 
      a_2<CategoriesManager> promoProvider, 
      a_2<AppLifecycleSource> trackingProvider) {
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
