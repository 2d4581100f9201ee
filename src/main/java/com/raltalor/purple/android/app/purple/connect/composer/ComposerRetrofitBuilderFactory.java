/*
 * Produces a Retrofit.Builder by combining an OkHttpClient and a Simple XML Serializer through the
 * module's createRetrofitBuilder. get() goes through proxyProvideRetrofitBuilder, which resolves
 * both providers, and then through provideRetrofitBuilder, which calls the module and rejects a
 * null result. This class keeps no copy of the builder, so each get() returns whatever the module
 * builds from the values the providers hand back at that call.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.Serializer;

import retrofit2.Retrofit;

public final class ComposerRetrofitBuilderFactory implements dagger.internal.Factory<Retrofit.Builder> {
    private final ComposerApiFactory module;
    private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;
    private final javax.inject.Provider<Serializer> serializerProvider;

    public ComposerRetrofitBuilderFactory(ComposerApiFactory module, final javax.inject.Provider<OkHttpClient> okHttpClientProvider, final javax.inject.Provider<Serializer> serializerProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.serializerProvider = serializerProvider;
    }

    public static ComposerRetrofitBuilderFactory create(final ComposerApiFactory module, final javax.inject.Provider<OkHttpClient> okHttpClientProvider, final javax.inject.Provider<Serializer> serializerProvider) {
        return new ComposerRetrofitBuilderFactory(module, okHttpClientProvider, serializerProvider);
    }

    public static Retrofit.Builder proxyProvideRetrofitBuilder(final ComposerApiFactory instance, final javax.inject.Provider<OkHttpClient> okHttpClientProvider, final javax.inject.Provider<Serializer> serializerProvider) {
        // The client provider is queried before the serializer provider on every call. If either
        // provider throws, the module is never reached.
        return provideRetrofitBuilder(instance, okHttpClientProvider.get(), serializerProvider.get());
    }

    public static Retrofit.Builder provideRetrofitBuilder(final ComposerApiFactory instance, final OkHttpClient okHttpClient, final Serializer serializer) {
        // Callers that already hold a client and a serializer can call this directly and skip the
        // providers. A null builder throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(instance.createRetrofitBuilder(okHttpClient, serializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit.Builder get() {
        return proxyProvideRetrofitBuilder(this.module, this.okHttpClientProvider, this.serializerProvider);
    }
}
