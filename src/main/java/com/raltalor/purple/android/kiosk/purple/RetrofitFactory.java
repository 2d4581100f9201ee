/*
 * Builds the Retrofit instance used for XML calls from an OkHttp client, a Simple XML Serializer
 * and a base URL, delegating to ApiModule.provideXmlRetrofit. get resolves all three providers on
 * each call, in the order client, serializer, base URL. Every call can therefore produce a new
 * Retrofit unless those providers or an outer scope share instances.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.simpleframework.xml.Serializer;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {

    private final Provider<OkHttpClient> clientProvider;
    private final Provider<Serializer> serializerProvider;
    private final Provider<HttpUrl> baseUrlProvider;

    public RetrofitFactory(final Provider<OkHttpClient> clientProvider, final Provider<Serializer> serializerProvider, final Provider<HttpUrl> baseUrlProvider) {
        this.clientProvider = clientProvider;
        this.serializerProvider = serializerProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(clientProvider, serializerProvider, baseUrlProvider);
    }

    /**
     * Same as the constructor; the factory only holds the providers until get is called.
     */
    public static RetrofitFactory create(final Provider<OkHttpClient> clientProvider,
                                         final Provider<Serializer> serializerProvider,
                                         final Provider<HttpUrl> baseUrlProvider) {
        return new RetrofitFactory(clientProvider, serializerProvider, baseUrlProvider);
    }

    public static Retrofit provideRetrofit(final Provider<OkHttpClient> client,
                                           final Provider<Serializer> serializer,
                                           final Provider<HttpUrl> baseUrl) {
        return provideRetrofit(client.get(), serializer.get(), baseUrl.get());
    }

    public static Retrofit provideRetrofit(final OkHttpClient client, final Serializer serializer, final HttpUrl baseUrl) {
        // A null from the module method raises a NullPointerException with this message rather
        // than being passed on.
        return ((Retrofit) (Preconditions.checkNotNull(ApiModule.provideXmlRetrofit(client, serializer, baseUrl), "Cannot return null from a non-@Nullable @Provides method")));
    }
}
