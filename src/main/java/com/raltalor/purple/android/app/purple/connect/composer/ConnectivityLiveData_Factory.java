package com.raltalor.purple.android.app.purple.connect.composer;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() creates a new ConnectivityLiveData from whatever the ConnectivityMonitor provider
 * returns at that moment.
 */
public final class ConnectivityLiveData_Factory implements Factory<ConnectivityLiveData> {
  private final Provider<ConnectivityMonitor> connectivityProvider;

  public ConnectivityLiveData_Factory(Provider<ConnectivityMonitor> connectivityProvider) {
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public ConnectivityLiveData get() {
    return newInstance(connectivityProvider);
  }

  public static ConnectivityLiveData_Factory create(Provider<ConnectivityMonitor> connectivityProvider) {
    return new ConnectivityLiveData_Factory(connectivityProvider);
  }

  public static ConnectivityLiveData newInstance(Provider<ConnectivityMonitor> connectivityProvider) {
    return new ConnectivityLiveData(connectivityProvider.get());
  }
}
