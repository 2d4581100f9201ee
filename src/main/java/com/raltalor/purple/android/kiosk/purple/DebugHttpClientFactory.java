/*
 * Dagger factory for the OkHttpClient. get() resolves the interceptor set and the
 * HttpLoggingInterceptor, passes both to ApiModule.provideDebugHttpClient and rejects a null
 * client. It holds no client, so repeated get() calls build separate clients unless the component
 * scopes this binding.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the OkHttpClient from the set of interceptors plus the logging interceptor.
 */
public final class DebugHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Provides the whole interceptor set as one value, resolved again on each get().
     */
    private final Provider<Set<Interceptor>> interceptorsProvider;
    /**
     * Kept apart from the set, so the logging interceptor reaches the module as its own argument.
     */
    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public DebugHttpClientFactory(Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        this.interceptorsProvider = interceptorsProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    public static DebugHttpClientFactory create(Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new DebugHttpClientFactory(interceptorsProvider, loggingInterceptorProvider);
    }

    /**
     * Both providers are resolved on each call, and a new client is requested from the module
     * every time.
     */
    public static OkHttpClient provideInstance(Provider<Set<Interceptor>> interceptorsProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return proxyProvide(interceptorsProvider.get(), loggingInterceptorProvider.get());
    }

    /**
     * Which interceptors go into the client, and in what order, is decided by the module.
     */
    public static OkHttpClient proxyProvide(Set<Interceptor> set, HttpLoggingInterceptor httpLoggingInterceptor) {
        OkHttpClient client = ApiModule.provideDebugHttpClient(set, httpLoggingInterceptor);
        // A null client throws NullPointerException with this message instead of being returned.
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

    @Override
    public OkHttpClient get() {
        // Hands over the stored providers unchanged; all resolving happens in provideInstance.
        return provideInstance(this.interceptorsProvider, this.loggingInterceptorProvider);
    }
}
