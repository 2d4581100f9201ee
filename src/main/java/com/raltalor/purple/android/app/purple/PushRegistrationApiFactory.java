/*
 * Dagger factory for the push registration API built from a Retrofit instance. get goes through
 * provide, which reads the Retrofit provider at call time and hands the instance to
 * providePushRegistrationApi.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.push.PushRegistrationAPI;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PushRegistrationApiFactory implements Factory<PushRegistrationAPI> {
    private final Provider<Retrofit> retrofitProvider;

    public PushRegistrationApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PushRegistrationAPI get() {
        return provide(retrofitProvider);
    }

    public static PushRegistrationApiFactory create(Provider<Retrofit> retrofitProvider) {
        return new PushRegistrationApiFactory(retrofitProvider);
    }

    public static PushRegistrationAPI provide(Provider<Retrofit> retrofitProvider) {
        return providePushRegistrationApi(retrofitProvider.get());
    }

    public static PushRegistrationAPI providePushRegistrationApi(Retrofit retrofit) {
        // AppModule builds the API. A null result is turned into an immediate failure with this
        // message, so callers never receive null.
        return Preconditions.checkNotNull(AppModule.providePushRegistrationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
