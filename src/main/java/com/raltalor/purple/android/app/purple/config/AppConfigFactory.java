package com.raltalor.purple.android.app.purple.config;

import android.app.Application;

import c.b.d_2;

import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;
import com.raltalor.purple.android.app.remoteconfig.RemoteConfigManager;

import f.a.a_2;

/**
 * Dependency factory that builds a new AppConfig on each get call rather than caching one.
 */
public final class AppConfigFactory implements d_2<AppConfig> {

  private final a_2<Application> applicationProvider;

  private final a_2<PurpleSettingsManager> settingsProvider;

  private final a_2<RemoteConfigManager> configManagerProvider;

  public AppConfigFactory(
      a_2<Application> applicationProvider,
      a_2<PurpleSettingsManager> settingsProvider,
      a_2<RemoteConfigManager> configManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
    this.configManagerProvider = configManagerProvider;
  }

  public static AppConfigFactory create(
      a_2<Application> applicationProvider,
      a_2<PurpleSettingsManager> settingsProvider,
      a_2<RemoteConfigManager> configManagerProvider) {
    return new AppConfigFactory(applicationProvider, settingsProvider, configManagerProvider);
  }

  /**
   * Each provider is resolved once here, at the moment of construction, not when the factory is
   * created.
   */
  public static AppConfig newInstance(
      a_2<Application> applicationProvider,
      a_2<PurpleSettingsManager> settingsProvider,
      a_2<RemoteConfigManager> configManagerProvider) {
    return new AppConfig(
        applicationProvider.get(), settingsProvider.get(), configManagerProvider.get());
  }

  @Override
  public AppConfig get() {
    // No caching, so every call constructs another AppConfig and registers another handler with
    // the config manager.
    return newInstance(applicationProvider, settingsProvider, configManagerProvider);
  }
}
