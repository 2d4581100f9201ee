/*
 * A Dagger factory for KioskAPI: each get() call pulls a Retrofit from its provider and passes it
 * to ApiModule.provideKioskApi, with no caching in this class.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.model.KioskAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class KioskApiFactory implements Factory<KioskAPI> {
    private final Provider<Retrofit> retrofitProvider;

    public KioskApiFactory(Provider<Retrofit> provider) {
        this.retrofitProvider = provider;
    }

    public static KioskApiFactory create(Provider<Retrofit> provider) {
        return new KioskApiFactory(provider);
    }

    public static KioskAPI provideInstance(Provider<Retrofit> provider) {
        return proxyProvideKioskApi(provider.get());
    }

    public static KioskAPI proxyProvideKioskApi(Retrofit retrofit) {
        KioskAPI provideKioskApi = ApiModule.provideKioskApi(retrofit);
        // Dagger's check turns a null result from ApiModule.provideKioskApi into a
        // NullPointerException with this message instead of returning null to callers.
        Preconditions.checkNotNull(provideKioskApi, "Cannot return null from a non-@Nullable @Provides method");
        return provideKioskApi;
    }

    @Override
    public KioskAPI get() {
        return provideInstance(this.retrofitProvider);
    }
}
