package com.raltalor.purple.android.kiosk.purple.subscription2;

import c.b.d_2;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.DefaultPersistentDataStore;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.service.SubscriptionAPI;

import f.a.a_2;

/**
 * Builds a new SubscriptionRepository on every get(), reading each dependency from its provider at
 * that moment.
 */
public final class SubscriptionRepositoryFactory implements d_2<SubscriptionRepository> {
  private final a_2<BillingServiceStrategy> billingStrategyProvider;

  private final a_2<DefaultPersistentDataStore> preferencesProvider;

  private final a_2<ConnectivityMonitor> connectivityProvider;

  private final a_2<SubscriptionAPI> subscriptionApiProvider;

  public SubscriptionRepositoryFactory(
      a_2<BillingServiceStrategy> billingStrategyProvider,
      a_2<DefaultPersistentDataStore> preferencesProvider,
      a_2<ConnectivityMonitor> connectivityProvider,
      a_2<SubscriptionAPI> subscriptionApiProvider) {
    this.billingStrategyProvider = billingStrategyProvider;
    this.preferencesProvider = preferencesProvider;
    this.connectivityProvider = connectivityProvider;
    this.subscriptionApiProvider = subscriptionApiProvider;
  }

  public static SubscriptionRepositoryFactory create(
      a_2<BillingServiceStrategy> billingStrategyProvider,
      a_2<DefaultPersistentDataStore> preferencesProvider,
      a_2<ConnectivityMonitor> connectivityProvider,
      a_2<SubscriptionAPI> subscriptionApiProvider) {
    return new SubscriptionRepositoryFactory(
        billingStrategyProvider, preferencesProvider, connectivityProvider, subscriptionApiProvider);
  }

  /**
   * Calls get() on every provider once per instance created, so no dependency is shared between
   * repositories by this class itself.
   */
  public static SubscriptionRepository newInstance(
      a_2<BillingServiceStrategy> billingStrategyProvider,
      a_2<DefaultPersistentDataStore> preferencesProvider,
      a_2<ConnectivityMonitor> connectivityProvider,
      a_2<SubscriptionAPI> subscriptionApiProvider) {
    return new SubscriptionRepository(
        billingStrategyProvider.get(),
        preferencesProvider.get(),
        connectivityProvider.get(),
        subscriptionApiProvider.get());
  }

  @Override
  public SubscriptionRepository get() {
    return newInstance(
        billingStrategyProvider,
        preferencesProvider,
        connectivityProvider,
        subscriptionApiProvider);
  }
}
