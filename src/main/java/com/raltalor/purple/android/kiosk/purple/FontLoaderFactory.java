/*
 * Dagger factory for FontLoader. get() passes the stored KioskContext provider to newInstance,
 * which resolves it and hands the context to provideFontLoader. That method asks ApiModule for the
 * loader and rejects null. Nothing is cached, so every get() returns whatever the module produces
 * at that moment.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Supplies a FontLoader from KioskModule for the KioskContext; null is rejected.
 */
public final class FontLoaderFactory implements Factory<FontLoader> {

  /**
   * Resolved on every get(), not when the factory is created.
   */
  private final Provider<KioskContext> kioskContextProvider;

  public FontLoaderFactory(Provider<KioskContext> kioskContextProvider) {  
    this.kioskContextProvider = kioskContextProvider;
  }

  public static FontLoaderFactory create(Provider<KioskContext> kioskContextProvider) {  
    return new FontLoaderFactory(kioskContextProvider);
  }

  public static FontLoader newInstance(Provider<KioskContext> kioskContextProvider) {
    return provideFontLoader(kioskContextProvider.get());
  }

  public static FontLoader provideFontLoader(KioskContext issue) {
    FontLoader fontLoader = ApiModule.provideFontLoader(issue);
    // Throws with this message if the module returned null.
    Preconditions.checkNotNull(fontLoader, "Cannot return null from a non-@Nullable @Provides method");
    return fontLoader;
  }

  @Override
  public FontLoader get() {
    return newInstance(kioskContextProvider);
  }
}
