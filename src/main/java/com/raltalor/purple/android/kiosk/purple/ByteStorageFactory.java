/*
 * Dagger factory that resolves a KioskContext and passes it to ApiModule.provideByteStorage,
 * null-checking the result. The static methods do the same without a factory instance.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Dagger factory producing ByteStorage from the kiosk context via ApiModule.provideByteStorage, with
 * no caching, so every get() calls the module.
 */
public final class ByteStorageFactory implements Factory<ByteStorage> {
  /**
   * Queried on every get(), so the storage is built from whatever KioskContext the provider
   * returns at that moment.
   */
  private final Provider<KioskContext> kioskContextProvider;

  public ByteStorageFactory(Provider<KioskContext> kioskContextProvider) {
    this.kioskContextProvider = kioskContextProvider;
  }

  @Override
  public ByteStorage get() {
    return provideInstance(kioskContextProvider);
  }

  public static ByteStorageFactory create(Provider<KioskContext> kioskContextProvider) {
    return new ByteStorageFactory(kioskContextProvider);
  }

  public static ByteStorage provideInstance(Provider<KioskContext> kioskContextProvider) {
    // A failure in the context provider surfaces here, before the module is called.
    return provideByteStorage(kioskContextProvider.get());
  }

  /**
   * Throws if the module returns null, since consumers expect a non-null ByteStorage.
   */
  public static ByteStorage provideByteStorage(KioskContext kioskContext) {
    return Preconditions.checkNotNull(ApiModule.provideByteStorage(kioskContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
