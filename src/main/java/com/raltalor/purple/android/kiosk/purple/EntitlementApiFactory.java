/*
 * Supplies EntitlementAPI instances to Dagger. Each get call asks the Retrofit provider for an
 * instance and passes it to ApiModule.provideEntitlementApi. A null result throws with the given
 * message instead of being returned.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementAPI;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EntitlementApiFactory implements Factory<EntitlementAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public EntitlementApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EntitlementAPI get() {
    return proxyEntitlementApi(retrofitProvider);
  }

  public static EntitlementApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new EntitlementApiFactory(retrofitProvider);
  }

  public static EntitlementAPI proxyEntitlementApi(Provider<Retrofit> retrofitProvider) {
    // The provider is queried again on every call, so whether the same Retrofit is reused depends
    // on how that provider is scoped.
    return provideEntitlementApi(retrofitProvider.get());
  }

  public static EntitlementAPI provideEntitlementApi(Retrofit retrofit) {
    return Preconditions.checkNotNull(ApiModule.provideEntitlementApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
