/*
 * A Dagger factory that keeps one provider for each dependency of ComposerConnectViewModel. get
 * builds a view model from whatever those providers supply at call time.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ComposerDiscoveryManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComposerConnectViewModel_Factory implements Factory<ComposerConnectViewModel> {
  private final Provider<ConnectivityLiveData> connectivityLiveDataProvider;

  private final Provider<ComposerDiscoveryManager> composerDiscoveryManagerProvider;

  public ComposerConnectViewModel_Factory(Provider<ConnectivityLiveData> connectivityLiveDataProvider, Provider<ComposerDiscoveryManager> composerDiscoveryManagerProvider) {
    this.connectivityLiveDataProvider = connectivityLiveDataProvider;

    this.composerDiscoveryManagerProvider = composerDiscoveryManagerProvider;
  }

  @Override
  public ComposerConnectViewModel get() {
    // Each call constructs a new view model and asks both providers again, so the factory itself
    // caches nothing.
    return newInstance(connectivityLiveDataProvider, composerDiscoveryManagerProvider);
  }

  public static ComposerConnectViewModel_Factory create(Provider<ConnectivityLiveData> connectivityLiveDataProvider, Provider<ComposerDiscoveryManager> composerDiscoveryManagerProvider) {
    return new ComposerConnectViewModel_Factory(connectivityLiveDataProvider, composerDiscoveryManagerProvider);
  }

  /**
   * The providers are resolved here, connectivity first and then the discovery manager, because
   * Java evaluates arguments left to right.
   */
  public static ComposerConnectViewModel newInstance(Provider<ConnectivityLiveData> connectivityLiveDataProvider, Provider<ComposerDiscoveryManager> composerDiscoveryManagerProvider) {
    return new ComposerConnectViewModel(connectivityLiveDataProvider.get(), composerDiscoveryManagerProvider.get());
  }
}
