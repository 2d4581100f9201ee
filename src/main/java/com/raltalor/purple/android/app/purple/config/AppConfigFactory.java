/*
 * Dagger factory that builds AppConfig from three providers. create only stores the providers, and
 * nothing is resolved until get. get calls newInstance, which resolves each provider and
 * constructs a new AppConfig on every call, since nothing is cached here.
 */
package com.raltalor.purple.android.app.purple.config;

import android.app.Application;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;
import com.raltalor.purple.android.app.remoteconfig.RemoteConfigManager;

import javax.inject.Provider;

public final class AppConfigFactory implements Factory<AppConfig> {

  private final Provider<Application> applicationProvider;

  private final Provider<PurpleSettingsManager> settingsProvider;

  private final Provider<RemoteConfigManager> configManagerProvider;

  public AppConfigFactory(
      Provider<Application> applicationProvider,
      Provider<PurpleSettingsManager> settingsProvider,
      Provider<RemoteConfigManager> configManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.configManagerProvider = configManagerProvider;
  }

  public static AppConfigFactory create(
      Provider<Application> applicationProvider,
      Provider<PurpleSettingsManager> settingsProvider,
      Provider<RemoteConfigManager> configManagerProvider) {
    return new AppConfigFactory(applicationProvider, settingsProvider, configManagerProvider);
  }

  public static AppConfig newInstance(
      Provider<Application> applicationProvider,
      Provider<PurpleSettingsManager> settingsProvider,
      Provider<RemoteConfigManager> configManagerProvider) {
    return new AppConfig(
        applicationProvider.get(), settingsProvider.get(), configManagerProvider.get());
  }

  /**
   * Each call yields a distinct AppConfig, and each one registers itself with the
   * RemoteConfigManager it receives whenever that provider supplies a non-null manager.
   */
  @Override
  public AppConfig get() {
    return newInstance(applicationProvider, settingsProvider, configManagerProvider);
  }
}
