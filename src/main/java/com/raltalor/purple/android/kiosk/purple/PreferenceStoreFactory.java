/*
 * Supplies a PreferenceStore for injection. get() passes the stored KioskContext provider to
 * provideFromProvider, which resolves it and hands the context to provideReaderPreferenceStore,
 * where ApiModule.providePreferenceStore is called. Nothing is cached, so each get() asks the
 * provider and the module anew.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.kiosk.KioskContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for PreferenceStore. The store comes from ApiModule.providePreferenceStore with the
 * kiosk context.
 */
public final class PreferenceStoreFactory implements Factory<PreferenceStore> {

  /**
   * Kept unresolved so the context is built only when a store is requested, not when the factory
   * is created.
   */
  private final Provider<KioskContext> kioskContextProvider;

  public PreferenceStoreFactory(Provider<KioskContext> kioskContextProvider) {

    this.kioskContextProvider = kioskContextProvider;
  }

  @Override
  public PreferenceStore get() {
    return provideFromProvider(kioskContextProvider);
  }

  public static PreferenceStoreFactory create(Provider<KioskContext> kioskContextProvider) {
    return new PreferenceStoreFactory(kioskContextProvider);
  }

  public static PreferenceStore provideFromProvider(Provider<KioskContext> kioskContextProvider) {
    return provideReaderPreferenceStore(kioskContextProvider.get());
  }

  public static PreferenceStore provideReaderPreferenceStore(KioskContext kioskContext) {
    // If the module returns null, this throws a NullPointerException carrying the message shown.
    return Preconditions.checkNotNull(ApiModule.providePreferenceStore(kioskContext),
                                    "Cannot return null from a non-@Nullable @Provides method");
  }
}
