/*
 * Dagger factory for ConnectivityViewModel. The constructor and create only store the provider,
 * and each get builds a fresh view model through provideInstance, which asks the provider for a
 * monitor at that moment.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;

import javax.inject.Provider;

public final class ConnectivityViewModelFactory
  implements Factory<ConnectivityViewModel>
{
  private final Provider<ConnectivityMonitor> provider;
  
  public ConnectivityViewModelFactory(Provider<ConnectivityMonitor> paramProvider)
  {
    this.provider = paramProvider;
  }
  
  public static ConnectivityViewModelFactory create(Provider<ConnectivityMonitor> paramProvider)
  {
    return new ConnectivityViewModelFactory(paramProvider);
  }
  
  public static ConnectivityViewModel provideInstance(Provider<ConnectivityMonitor> paramProvider)
  {
    // Nothing is cached: two calls give two view models, each with its own lazily built live data.
    return new ConnectivityViewModel((ConnectivityMonitor)paramProvider.get());
  }
  
  @Override
  public ConnectivityViewModel get()
  {
    return provideInstance(this.provider);
  }
}
