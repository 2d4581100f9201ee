/*
 * Supplies NamedInitializer instances for injection. get() goes through provideInstance, which
 * resolves the context, to provideNamedInitializer, which calls the module. The two static methods
 * let callers start from either a provider or an already-built context, and both end in the same
 * module call.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Dagger factory that creates a NamedInitializer from the kiosk context through
 * ApiModule.provideNamedInitializer each time get() is called.
 */
public final class NamedInitializerFactory implements Factory<NamedInitializer> {
  /**
   * Kept for the factory's life and queried once per get(). A scoped provider therefore yields the
   * same context each time, while an unscoped one may build a new one.
   */
  private final Provider<KioskContext> kioskContextProvider;

  public NamedInitializerFactory(Provider<KioskContext> kioskContextProvider) {
    this.kioskContextProvider = kioskContextProvider;
  }

  @Override
  public NamedInitializer get() {
    return provideInstance(kioskContextProvider);
  }

  public static NamedInitializerFactory create(Provider<KioskContext> kioskContextProvider) {
    return new NamedInitializerFactory(kioskContextProvider);
  }

  /**
   * Resolves the KioskContext lazily, so the context is built only when an initializer is
   * requested.
   */
  public static NamedInitializer provideInstance(Provider<KioskContext> kioskContextProvider) {
    return provideNamedInitializer(kioskContextProvider.get());
  }

  /**
   * Rejects a null result, because the binding is not declared nullable.
   */
  public static NamedInitializer provideNamedInitializer(KioskContext kioskContext) {
    return Preconditions.checkNotNull(ApiModule.provideNamedInitializer(kioskContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
