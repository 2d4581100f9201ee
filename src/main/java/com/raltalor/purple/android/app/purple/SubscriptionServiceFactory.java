/*
 * Supplies a SubscriptionService derived from a KioskContext. get() passes the stored provider to
 * provideRepositoryFromProvider, which resolves the context and hands it to provideRepository.
 * There AppModule builds the service, and a null result throws. The factory itself stores only the
 * context provider.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;

import javax.inject.Provider;

/**
 * Dagger factory that gets a SubscriptionService from the current KioskContext.
 */
public final class SubscriptionServiceFactory implements Factory<SubscriptionService> {

  private final Provider<KioskContext> kioskProvider;

  /**
   * A null provider is stored without complaint and fails with a NullPointerException at the first
   * get().
   */
  public SubscriptionServiceFactory(Provider<KioskContext> kioskProvider) {
    this.kioskProvider = kioskProvider;
  }

  public static SubscriptionServiceFactory create(Provider<KioskContext> kioskProvider) {
    return new SubscriptionServiceFactory(kioskProvider);
  }

  public static SubscriptionService provideRepositoryFromProvider(
      Provider<KioskContext> kioskProvider) {
    // The context provider is called on each get(), so a request does not reuse a service unless
    // that provider scopes it.
    return provideRepository(kioskProvider.get());
  }

  public static SubscriptionService provideRepository(KioskContext kiosk) {
    // Module method provideSubscriptionService supplies the subscription service; a null return fails at
    // the check below.
    SubscriptionService provided = AppModule.provideSubscriptionService(kiosk);
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    // The service is returned as AppModule produced it, neither wrapped nor cached.
    return provided;
  }

  @Override
  public SubscriptionService get() {
    return provideRepositoryFromProvider(kioskProvider);
  }
}
