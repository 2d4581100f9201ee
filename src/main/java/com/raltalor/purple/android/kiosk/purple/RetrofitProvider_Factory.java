package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.t;
import okhttp3.x;

import retrofit2.Retrofit;

/**
 * Dagger factory that builds a Retrofit instance through KioskModule.provideRetrofitForJson from
 * the two provided dependencies.
 */
public final class RetrofitProvider_Factory implements Factory<Retrofit> {

    private final Provider<x> clientProvider;

    private final Provider<t> factoryProvider;

    public RetrofitProvider_Factory(
            Provider<x> clientProvider,
            Provider<t> factoryProvider) {

        this.clientProvider = clientProvider;
        this.factoryProvider = factoryProvider;
    }

    @Override
    public Retrofit get() {
        return provideFromProviders(clientProvider, factoryProvider);
    }

    public static RetrofitProvider_Factory create(Provider<x> clientProvider,
                                                  Provider<t> factoryProvider) {

        return new RetrofitProvider_Factory(clientProvider, factoryProvider);
    }

    public static Retrofit provideFromProviders(
            Provider<x> clientProvider, Provider<t> factoryProvider) {
        // The client provider is read first and the factory provider second, on every get() call.
        return provideRetrofit(clientProvider.get(), factoryProvider.get());
    }

    public static Retrofit provideRetrofit(x client, t factory) {
        // A null result from the module fails fast here with the message shown, so Retrofit is
        // never null.
        return Preconditions.checkNotNull(
                KioskModule.provideRetrofitForJson(client, factory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
