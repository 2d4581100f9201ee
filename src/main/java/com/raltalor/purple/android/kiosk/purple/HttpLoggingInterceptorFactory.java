/*
 * Builds the OkHttp HttpLoggingInterceptor for injection from the kiosk configuration. get()
 * resolves KioskConfig through the provider, and ApiModule.provideHttpLoggingInterceptor then
 * creates the interceptor from it. The static methods let callers skip the Factory instance, given
 * either a provider or a config that is already resolved. Every path ends in the same null check.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final Provider<KioskConfig> provider;

  public HttpLoggingInterceptorFactory(Provider<KioskConfig> provider) {
    this.provider = provider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(provider);
  }

  public static HttpLoggingInterceptorFactory create(Provider<KioskConfig> provider) {
    return new HttpLoggingInterceptorFactory(provider);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(
      Provider<KioskConfig> provider) {
    return providePlainHttpLoggingInterceptor(provider.get());
  }

  public static HttpLoggingInterceptor providePlainHttpLoggingInterceptor(KioskConfig kioskConfig) {
    return Preconditions.checkNotNull(ApiModule.provideHttpLoggingInterceptor(kioskConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
