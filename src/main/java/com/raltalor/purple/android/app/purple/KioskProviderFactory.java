/*
 * Supplies the KioskModuleProvider through Dagger's Factory interface: get pulls the Application
 * and AppConfig from their providers and hands them to AppModule.provideKioskModuleProvider. The
 * static create and provide methods let callers build the factory, or obtain an instance without
 * holding one, from either providers or ready values.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.kiosk.KioskModuleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KioskProviderFactory implements Factory<KioskModuleProvider> {
  private final Provider<Application> applicationProvider;
  private final Provider<AppConfig> configProvider;

  public KioskProviderFactory(Provider<Application> applicationProvider,
      Provider<AppConfig> configProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
  }

  public static KioskProviderFactory create(Provider<Application> applicationProvider,
      Provider<AppConfig> configProvider) {
    return new KioskProviderFactory(applicationProvider, configProvider);
  }

  public static KioskModuleProvider provideKioskInstance(
      Provider<Application> applicationProvider, Provider<AppConfig> configProvider) {
    // Both providers are asked again on every call, so whether instances are shared depends
    // entirely on those providers.
    return provideKiosk(applicationProvider.get(), configProvider.get());
  }

  public static KioskModuleProvider provideKiosk(Application application, AppConfig config) {
    // A null result from AppModule stops here with a NullPointerException carrying this message
    // instead of reaching the code that asked for the provider.
    return Preconditions.checkNotNull(AppModule.provideKioskModuleProvider(application, config), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public KioskModuleProvider get() {
    return provideKioskInstance(applicationProvider, configProvider);
  }
}
