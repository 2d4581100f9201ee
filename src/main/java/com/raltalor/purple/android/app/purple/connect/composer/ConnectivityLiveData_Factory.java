/*
 * A Dagger factory that builds a ConnectivityLiveData from the ConnectivityService that its
 * provider returns when get is called.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import com.raltalor.purple.android.commons.connectivity.ConnectivityService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityLiveData_Factory implements Factory<ConnectivityLiveData> {
  private final Provider<ConnectivityService> connectivityProvider;

  public ConnectivityLiveData_Factory(Provider<ConnectivityService> connectivityProvider) {
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public ConnectivityLiveData get() {
    return newInstance(connectivityProvider);
  }

  public static ConnectivityLiveData_Factory create(Provider<ConnectivityService> connectivityProvider) {
    return new ConnectivityLiveData_Factory(connectivityProvider);
  }

  public static ConnectivityLiveData newInstance(Provider<ConnectivityService> connectivityProvider) {
    // Every call creates a new ConnectivityLiveData around the provider's current service.
    return new ConnectivityLiveData(connectivityProvider.get());
  }
}
