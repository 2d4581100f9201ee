/*
 * Supplies the AppLifecycleSource binding by resolving a KioskContext and passing it to
 * ApiModule.provideAppLifecycleSource. Calls run from get() to provideProvided to
 * providePlainProvided, so the instance and static entry points share one path and one null check.
 * No value is cached: every get() resolves the context and asks the module again.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Factory for the AppLifecycleSource binding, which ApiModule.provideAppLifecycleSource supplies.
 */
public final class ProviderFactory implements Factory<AppLifecycleSource> {
  private final Provider<KioskContext> provider;

  public ProviderFactory(Provider<KioskContext> provider) {
    this.provider = provider;
  }

  @Override
  public AppLifecycleSource get() {
    return provideProvided(provider);
  }

  public static ProviderFactory create(Provider<KioskContext> provider) {
    return new ProviderFactory(provider);
  }

  public static AppLifecycleSource provideProvided(Provider<KioskContext> provider) {
    return providePlainProvided(provider.get());
  }

  public static AppLifecycleSource providePlainProvided(KioskContext kiosk) {
    return Preconditions.checkNotNull(ApiModule.provideAppLifecycleSource(kiosk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
