/*
 * Dagger factory that builds a SubscriptionRepository from four providers, one per constructor
 * argument. create only wraps the providers; nothing is resolved until get or newInstance runs.
 * Each get call asks every provider for its current value and constructs a new repository, so this
 * factory itself shares no repository between callers.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import dagger.internal.Factory;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.DefaultPersistentDataStore;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.service.SubscriptionAPI;

import javax.inject.Provider;

public final class SubscriptionRepositoryFactory implements Factory<SubscriptionRepository> {
  /**
   * Supplies the billing strategy passed to the repository each time get runs.
   */
  private final Provider<BillingServiceStrategy> billingStrategyProvider;

  private final Provider<DefaultPersistentDataStore> defaultPersistentDataStoreProvider;

  private final Provider<ConnectivityMonitor> connectivityProvider;

  private final Provider<SubscriptionAPI> subscriptionApiProvider;

  public SubscriptionRepositoryFactory(
      Provider<BillingServiceStrategy> billingStrategyProvider,
      Provider<DefaultPersistentDataStore> defaultPersistentDataStoreProvider,
      Provider<ConnectivityMonitor> connectivityProvider,
      Provider<SubscriptionAPI> subscriptionApiProvider) {
    this.billingStrategyProvider = billingStrategyProvider;
    this.defaultPersistentDataStoreProvider = defaultPersistentDataStoreProvider;
    this.connectivityProvider = connectivityProvider;
    this.subscriptionApiProvider = subscriptionApiProvider;
  }

  public static SubscriptionRepositoryFactory create(
      Provider<BillingServiceStrategy> billingStrategyProvider,
      Provider<DefaultPersistentDataStore> defaultPersistentDataStoreProvider,
      Provider<ConnectivityMonitor> connectivityProvider,
      Provider<SubscriptionAPI> subscriptionApiProvider) {
    // Returns a factory holding the providers, without calling any of them yet.
    return new SubscriptionRepositoryFactory(
        billingStrategyProvider, defaultPersistentDataStoreProvider, connectivityProvider, subscriptionApiProvider);
  }

  public static SubscriptionRepository newInstance(
      Provider<BillingServiceStrategy> billingStrategyProvider,
      Provider<DefaultPersistentDataStore> defaultPersistentDataStoreProvider,
      Provider<ConnectivityMonitor> connectivityProvider,
      Provider<SubscriptionAPI> subscriptionApiProvider) {
    // Provider values are taken in constructor order: billing strategy, persistent data store,
    // connectivity monitor, subscription API.
    return new SubscriptionRepository(
        billingStrategyProvider.get(),
        defaultPersistentDataStoreProvider.get(),
        connectivityProvider.get(),
        subscriptionApiProvider.get());
  }

  @Override
  public SubscriptionRepository get() {
    // Delegates to newInstance with the stored providers, so whether injected dependencies are
    // shared depends on what each provider returns.
    return newInstance(
        billingStrategyProvider,
        defaultPersistentDataStoreProvider,
        connectivityProvider,
        subscriptionApiProvider);
  }
}
