/*
 * Supplies the OkHttp Interceptor built by AppModule.provideUserAgentInterceptor through the chain
 * get() → provideDelegate() → provideUserAgentInterceptor(), where a null result throws. create()
 * never builds a new factory.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Stateless factory sharing one INSTANCE; every get asks AppModule again for a u.
 */
public final class UserAgentInterceptorFactory implements Factory<Interceptor> {
  /**
   * Built once when the class loads; every factory lookup shares it, while each get() still calls
   * AppModule.
   */
  private static final UserAgentInterceptorFactory INSTANCE = new UserAgentInterceptorFactory();

  public static UserAgentInterceptorFactory create() {
    return INSTANCE;
  }

  public static Interceptor provideDelegate() {
    return provideUserAgentInterceptor();
  }

  public static Interceptor provideUserAgentInterceptor() {
    // A null from AppModule fails here with an exception.
    return Preconditions.checkNotNull(AppModule.provideUserAgentInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Interceptor get() {
    return provideDelegate();
  }
}
