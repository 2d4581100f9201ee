package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.u;

/**
 * Dagger factory with no dependencies, so one shared instance serves all callers.
 */
public final class OkHttpClientFactory implements Factory<u> {

    private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();

    public static OkHttpClientFactory create() {
        return INSTANCE;
    }

    public static u provideOkHttpClient() {
        return proxyProvideOkHttpClient();
    }

    public static u proxyProvideOkHttpClient() {
        // The value comes from ApiModule.provideUserAgentInterceptor and is returned as the client
        // type u.
        u provideUserAgentInterceptor = ApiModule.provideUserAgentInterceptor();
        Preconditions.checkNotNull(provideUserAgentInterceptor, "Cannot return null from a non-@Nullable @Provides method");
        return provideUserAgentInterceptor;
    }

    @Override
    public u get() {
        return provideOkHttpClient();
    }
}
