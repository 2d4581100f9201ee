/*
 * Dagger-style factory that builds ResourceManager from five providers. get delegates to
 * newInstance, which calls get on each provider once and passes the values to the constructor, so
 * every call yields a new ResourceManager. create is a static shortcut for the constructor.
 */
package com.raltalor.purple.android.app.purple.status;

import android.app.Application;

import com.raltalor.purple.android.app.config.AppConfigProvider;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceManagerFactory implements Factory<ResourceManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<PersistentDataStore> persistentDataStoreProvider;

  private final Provider<AppConfigProvider> configProvider;

  private final Provider<ApiUriBuilder> urlBuilderProvider;

  private final Provider<ConnectivityMonitor> connectivityProvider;

  /**
   * Only stores the providers; none is invoked until get is called, so dependencies are resolved
   * lazily.
   */
  public ResourceManagerFactory(Provider<Application> applicationProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<AppConfigProvider> configProvider, Provider<ApiUriBuilder> urlBuilderProvider, Provider<ConnectivityMonitor> connectivityProvider) {
    this.applicationProvider = applicationProvider;
    this.persistentDataStoreProvider = persistentDataStoreProvider;
    this.configProvider = configProvider;
    this.urlBuilderProvider = urlBuilderProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public ResourceManager get() {
    return newInstance(applicationProvider, persistentDataStoreProvider, configProvider, urlBuilderProvider, connectivityProvider);
  }

  public static ResourceManagerFactory create(Provider<Application> applicationProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<AppConfigProvider> configProvider, Provider<ApiUriBuilder> urlBuilderProvider, Provider<ConnectivityMonitor> connectivityProvider) {
    return new ResourceManagerFactory(applicationProvider, persistentDataStoreProvider, configProvider, urlBuilderProvider, connectivityProvider);
  }

  public static ResourceManager newInstance(Provider<Application> applicationProvider,
      Provider<PersistentDataStore> persistentDataStoreProvider, Provider<AppConfigProvider> configProvider,
      Provider<ApiUriBuilder> urlBuilderProvider, Provider<ConnectivityMonitor> connectivityProvider) {
    // Providers are read in constructor-argument order: application, data store, config provider,
    // URI builder, then connectivity monitor; an exception from any of them propagates out of get.
    return new ResourceManager(applicationProvider.get(), persistentDataStoreProvider.get(), configProvider.get(), urlBuilderProvider.get(), connectivityProvider.get());
  }
}
