package com.raltalor.purple.android.app.purple;

import c.b.Factory;
import c.b.Preconditions;

import okhttp3.u;

/**
 * Stateless factory sharing one INSTANCE; every get asks AppModule again for a u.
 */
public final class OkHttpClientFactory2 implements Factory<u> {
  private static final OkHttpClientFactory2 INSTANCE = new OkHttpClientFactory2();

  public static OkHttpClientFactory2 create() {
    return INSTANCE;
  }

  public static u provideDelegate() {
    return provideClient();
  }

  public static u provideClient() {
    // A null from AppModule fails here with an exception.
    return Preconditions.checkNotNull(AppModule.provideUserAgentInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public u get() {
    return provideDelegate();
  }
}
