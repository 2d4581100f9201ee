/*
 * Hands KioskAnalytics to dependency injection. get() resolves a KioskContext from the provider
 * and passes it to ApiModule.provideKioskAnalytics. Nothing is cached, so each get() resolves the
 * context and calls the module again. The static create and provide methods allow use without an
 * instance, and all of them funnel through providePlainKiosk.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Factory for the KioskAnalytics binding, which ApiModule.provideKioskAnalytics supplies from the
 * kiosk context.
 */
public final class KioskFactory implements Factory<KioskAnalytics> {
  private final Provider<KioskContext> kioskProvider;

  public KioskFactory(Provider<KioskContext> kioskProvider) {
    this.kioskProvider = kioskProvider;
  }

  @Override
  public KioskAnalytics get() {
    return provideKiosk(kioskProvider);
  }

  public static KioskFactory create(Provider<KioskContext> kioskProvider) {
    return new KioskFactory(kioskProvider);
  }

  public static KioskAnalytics provideKiosk(Provider<KioskContext> kioskProvider) {
    return providePlainKiosk(kioskProvider.get());
  }

  public static KioskAnalytics providePlainKiosk(KioskContext kiosk) {
    // Throws a NullPointerException carrying this message if the module yields null.
    return Preconditions.checkNotNull(ApiModule.provideKioskAnalytics(kiosk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
