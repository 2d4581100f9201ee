/*
 * Dagger factory that builds a ConnectivityMonitor from a ConnectivityManager and a Context
 * through ApiModule.provideConnectivityMonitor. get() goes through provideFromProviders, which
 * resolves both providers. That in turn calls provideConnectivityMonitor, which calls the module
 * and rejects null. Nothing is cached between calls.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;
import android.net.ConnectivityManager;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that produces a ConnectivityMonitor. Each get() call resolves both providers
 * again.
 */
public final class ConnectivityMonitorFactory implements Factory<ConnectivityMonitor> {
  /**
   * Supplies the ConnectivityManager passed to the module as its first argument.
   */
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers only; neither is called here.
   */
  public ConnectivityMonitorFactory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Context> contextProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityMonitor get() {
    // Returns a monitor built during this call, never a stored one.
    return provideFromProviders(connectivityManagerProvider, contextProvider);
  }

  public static ConnectivityMonitorFactory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Context> contextProvider) {
    // Has the same effect as the constructor.
    return new ConnectivityMonitorFactory(connectivityManagerProvider, contextProvider);
  }

  public static ConnectivityMonitor provideFromProviders(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Context> contextProvider) {
    // The connectivity manager provider is resolved before the context provider.
    return provideConnectivityMonitor(connectivityManagerProvider.get(), contextProvider.get());
  }

  public static ConnectivityMonitor provideConnectivityMonitor(
      ConnectivityManager connectivityManager, Context context) {
    // If the module returns null, this throws a NullPointerException with the message given here,
    // instead of handing null to the graph.
    return Preconditions.checkNotNull(
        ApiModule.provideConnectivityMonitor(connectivityManager, context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
