/*
 * Dagger factory for the okhttp Interceptor. get() pulls an ApiUriBuilder from its provider,
 * passes it to ApiModule.provideApiInterceptor and null-checks the result. The static methods
 * build the same interceptor with or without a factory instance.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.network.ApiUriBuilder;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Dagger factory that builds a fresh instance on every get() by delegating to
 * ApiModule.provideApiInterceptor; it caches nothing, so any scoping must happen in the component.
 */
public final class ApiInterceptorFactory implements Factory<Interceptor> {
  /**
   * Resolved anew on each get(), so the builder's scope is set by whoever supplies this provider.
   */
  private final Provider<ApiUriBuilder> apiUriBuilderProvider;

  public ApiInterceptorFactory(Provider<ApiUriBuilder> apiUriBuilderProvider) {
    this.apiUriBuilderProvider = apiUriBuilderProvider;
  }

  @Override
  public Interceptor get() {
    return provideInstance(apiUriBuilderProvider);
  }

  public static ApiInterceptorFactory create(Provider<ApiUriBuilder> apiUriBuilderProvider) {
    return new ApiInterceptorFactory(apiUriBuilderProvider);
  }

  /**
   * The ApiUriBuilder provider is called first, so its own failure propagates before the module
   * runs.
   */
  public static Interceptor provideInstance(Provider<ApiUriBuilder> apiUriBuilderProvider) {
    return provideApiInterceptor(apiUriBuilderProvider.get());
  }

  /**
   * A null from ApiModule fails here with a NullPointerException instead of being injected.
   */
  public static Interceptor provideApiInterceptor(ApiUriBuilder apiUriBuilder) {
    return Preconditions.checkNotNull(ApiModule.provideApiInterceptor(apiUriBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
