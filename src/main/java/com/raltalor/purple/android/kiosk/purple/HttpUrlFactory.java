package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

/**
 * Dagger factory that builds the interceptor from KioskConfig via
 * ApiModule.provideHttpInterceptor, once for each get().
 */
public final class HttpUrlFactory implements Factory<HttpUrl> {
  private final Provider<KioskConfig> contextProvider;

  public HttpUrlFactory(Provider<KioskConfig> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpUrl get() {
    return provideInstance(contextProvider);
  }

  public static HttpUrlFactory create(Provider<KioskConfig> contextProvider) {
    return new HttpUrlFactory(contextProvider);
  }

  public static HttpUrl provideInstance(Provider<KioskConfig> contextProvider) {
    return provideHttpInterceptor(contextProvider.get());
  }

  /**
   * Rejects a null interceptor, because the binding is not declared nullable.
   */
  public static HttpUrl provideHttpInterceptor(KioskConfig context) {
    return Preconditions.checkNotNull(ApiModule.provideBaseUrl(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
