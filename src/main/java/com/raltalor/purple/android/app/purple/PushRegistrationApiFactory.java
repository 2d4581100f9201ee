package com.raltalor.purple.android.app.purple;

import c.b.d_2;
import c.b.g_2;

import com.raltalor.purple.android.app.purple.push.PushRegistrationAPI;

import f.a.a_2;

import retrofit2.Retrofit;

/**
 * Dagger factory that creates the push registration API from the shared Retrofit instance.
 */
public final class PushRegistrationApiFactory implements d_2<PushRegistrationAPI> {
    private final a_2<Retrofit> retrofitProvider;

    public PushRegistrationApiFactory(a_2<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PushRegistrationAPI get() {
        return provide(retrofitProvider);
    }

    public static PushRegistrationApiFactory create(a_2<Retrofit> retrofitProvider) {
        return new PushRegistrationApiFactory(retrofitProvider);
    }

    public static PushRegistrationAPI provide(a_2<Retrofit> retrofitProvider) {
        return providePushRegistrationApi(retrofitProvider.get());
    }

    public static PushRegistrationAPI providePushRegistrationApi(Retrofit retrofit) {
        // A null from the module method fails at once with this message.
        return g_2.a(AppModule.providePushRegistrationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
