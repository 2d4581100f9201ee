/*
 * Dagger factory for OkHttpClient that resolves the interceptor set and the logging interceptor
 * from their providers and passes both to ApiModule.provideHttpClient.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Set;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client via ApiModule.provideHttpClient from a set of interceptors and a
 * logging interceptor. Both providers are read on every get call, so each call yields a newly
 * provided client unless the module caches one.
 */
public final class ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Provides the set of interceptors for the client. The set is read again on each call, so
     * changes in what the provider returns are picked up.
     */
    private final Provider<Set<Interceptor>> interceptorsProvider;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public ProvideOkHttpClientFactory(Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.interceptorsProvider = interceptorsProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideInstance(interceptorsProvider, loggingInterceptorProvider);
    }

    public static ProvideOkHttpClientFactory create(Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new ProvideOkHttpClientFactory(interceptorsProvider, loggingInterceptorProvider);
    }

    /**
     * A static entry point that resolves both providers, the interceptor set first, and then calls
     * the module method. Callers can use it without creating a factory.
     */
    public static OkHttpClient provideInstance(Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return provideOkHttpClient(interceptorsProvider.get(), loggingInterceptorProvider.get());
    }

    public static OkHttpClient provideOkHttpClient(Set<Interceptor> interceptors, HttpLoggingInterceptor loggingInterceptor) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so a client that is returned is never null.
        return Preconditions.checkNotNull(ApiModule.provideHttpClient(interceptors, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
