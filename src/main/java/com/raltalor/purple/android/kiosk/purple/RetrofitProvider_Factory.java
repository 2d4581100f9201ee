/*
 * Supplies a Retrofit instance to Dagger, resolving the OkHttpClient and HttpUrl providers on each
 * get and passing them, client first, to the module method. A null result from the module is
 * turned into a NullPointerException. Static helpers give generated code the same result without a
 * factory instance.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Dagger factory that builds a Retrofit instance through ApiModule.provideRetrofitForJson from
 * the two provided dependencies.
 */
public final class RetrofitProvider_Factory implements Factory<Retrofit> {

    private final Provider<OkHttpClient> clientProvider;

    /**
     * Provides the HttpUrl passed as the second argument to the module method.
     */
    private final Provider<HttpUrl> factoryProvider;

    public RetrofitProvider_Factory(
            Provider<OkHttpClient> clientProvider,
            Provider<HttpUrl> factoryProvider) {

        this.clientProvider = clientProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public Retrofit get() {
        // Builds a new Retrofit on each call; this factory does no caching.
        return provideFromProviders(clientProvider, factoryProvider);
    }

    public static RetrofitProvider_Factory create(Provider<OkHttpClient> clientProvider,
                                                  Provider<HttpUrl> factoryProvider) {

        return new RetrofitProvider_Factory(clientProvider, factoryProvider);
    }

    public static Retrofit provideFromProviders(
            Provider<OkHttpClient> clientProvider, Provider<HttpUrl> factoryProvider) {
        // The client provider is resolved before the URL provider.
        return provideRetrofit(clientProvider.get(), factoryProvider.get());
    }

    public static Retrofit provideRetrofit(OkHttpClient client, HttpUrl factory) {
        // Fails with this message if the module returns null, so get never yields null.
        return Preconditions.checkNotNull(
                ApiModule.provideRetrofitForJson(client, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
