/*
 * Supplies SubscriptionAPI instances to Dagger. Each get call asks the Retrofit provider for an
 * instance and passes it to ApiModule.provideSubscriptionApi. A null result throws with the given
 * message instead of being returned.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.purple.service.SubscriptionAPI;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SubscriptionApiFactory implements Factory<SubscriptionAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public SubscriptionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubscriptionAPI get() {
    return proxySubscriptionApi(retrofitProvider);
  }

  public static SubscriptionApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new SubscriptionApiFactory(retrofitProvider);
  }

  public static SubscriptionAPI proxySubscriptionApi(Provider<Retrofit> retrofitProvider) {
    // The provider is queried again on every call, so whether the same Retrofit is reused depends
    // on how that provider is scoped.
    return provideSubscriptionApi(retrofitProvider.get());
  }

  public static SubscriptionAPI provideSubscriptionApi(Retrofit retrofit) {
    return Preconditions.checkNotNull(ApiModule.provideSubscriptionApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
