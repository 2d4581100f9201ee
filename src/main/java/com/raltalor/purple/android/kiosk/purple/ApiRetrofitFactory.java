/*
 * Builds the Retrofit instance used for JSON calls by handing an OkHttp client and a base URL to
 * ApiModule.provideJsonRetrofit. The injector can create the factory through create and call get,
 * which resolves both providers on every call, or it can use the static provideRetrofit overloads
 * directly. Both paths end in the same null check.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiRetrofitFactory implements Factory<Retrofit> {

    private final Provider<OkHttpClient> clientProvider;

    private final Provider<HttpUrl> baseUrlProvider;

    public ApiRetrofitFactory(final Provider<OkHttpClient> clientProvider, final Provider<HttpUrl> baseUrlProvider) {
        this.clientProvider = clientProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(clientProvider, baseUrlProvider);
    }

    public static ApiRetrofitFactory create(final Provider<OkHttpClient> clientProvider, final Provider<HttpUrl> baseUrlProvider) {
        return new ApiRetrofitFactory(clientProvider, baseUrlProvider);
    }

    public static Retrofit provideRetrofit(final Provider<OkHttpClient> client, final Provider<HttpUrl> baseUrl) {
        return provideRetrofit(client.get(), baseUrl.get());
    }

    public static Retrofit provideRetrofit(final OkHttpClient client, final HttpUrl baseUrl) {
        // checkNotNull throws a NullPointerException with this message if the module method
        // returns null, so callers never receive a null Retrofit.
        return ((Retrofit) (Preconditions.checkNotNull(ApiModule.provideJsonRetrofit(client, baseUrl), "Cannot return null from a non-@Nullable @Provides method")));
    }
}
