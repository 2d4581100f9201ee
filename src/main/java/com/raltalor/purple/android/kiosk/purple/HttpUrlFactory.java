/*
 * Supplies the kiosk's base HttpUrl. get() resolves the KioskConfig provider and passes the config
 * to provideBaseUrl, which asks ApiModule for the url. The component memoizes this factory, so the
 * url is computed from the config only once per component.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

/**
 * Dagger factory that builds the base URL from KioskConfig via
 * ApiModule.provideBaseUrl, once for each get().
 */
public final class HttpUrlFactory implements Factory<HttpUrl> {
  private final Provider<KioskConfig> kioskConfigProvider;

  public HttpUrlFactory(Provider<KioskConfig> kioskConfigProvider) {
    this.kioskConfigProvider = kioskConfigProvider;
  }

  @Override
  public HttpUrl get() {
    return provideInstance(kioskConfigProvider);
  }

  public static HttpUrlFactory create(Provider<KioskConfig> kioskConfigProvider) {
    return new HttpUrlFactory(kioskConfigProvider);
  }

  public static HttpUrl provideInstance(Provider<KioskConfig> kioskConfigProvider) {
    return provideBaseUrl(kioskConfigProvider.get());
  }

  /**
   * Rejects a null interceptor, because the binding is not declared nullable.
   */
  public static HttpUrl provideBaseUrl(KioskConfig context) {
    // A null url from ApiModule throws NullPointerException with this message instead of reaching
    // the Retrofit factories that take the base url.
    return Preconditions.checkNotNull(ApiModule.provideBaseUrl(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
