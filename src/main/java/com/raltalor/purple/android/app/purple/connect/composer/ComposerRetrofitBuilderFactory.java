package com.raltalor.purple.android.app.purple.connect.composer;

import okhttp3.x;

import org.simpleframework.xml.Serializer;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit.Builder from the HTTP client and the XML Serializer, both taken from
 * providers at get() time.
 */
public final class ComposerRetrofitBuilderFactory implements c.b.d_2<Retrofit.Builder> {
    private final ComposerApiFactory module;
    private final f.a.a_2<x> okHttpClientProvider;
    private final f.a.a_2<Serializer> serializerProvider;

    public ComposerRetrofitBuilderFactory(ComposerApiFactory module, final f.a.a_2<x> okHttpClientProvider, final f.a.a_2<Serializer> serializerProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.serializerProvider = serializerProvider;
    }

    public static ComposerRetrofitBuilderFactory create(final ComposerApiFactory module, final f.a.a_2<x> okHttpClientProvider, final f.a.a_2<Serializer> serializerProvider) {
        return new ComposerRetrofitBuilderFactory(module, okHttpClientProvider, serializerProvider);
    }

    public static Retrofit.Builder proxyProvideRetrofitBuilder(final ComposerApiFactory instance, final f.a.a_2<x> okHttpClientProvider, final f.a.a_2<Serializer> serializerProvider) {
        // Both providers are read on every call, so the builder gets whatever instances they
        // return at that moment.
        return provideRetrofitBuilder(instance, okHttpClientProvider.get(), serializerProvider.get());
    }

    public static Retrofit.Builder provideRetrofitBuilder(final ComposerApiFactory instance, final x okHttpClient, final Serializer serializer) {
        // The module receives both dependencies; a null result from createRetrofitBuilder is
        // rejected with this message.
        return c.b.g_2.a(instance.createRetrofitBuilder(okHttpClient, serializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit.Builder get() {
        // Each get() runs the whole chain again, so a new builder comes from the module on every
        // call.
        return proxyProvideRetrofitBuilder(this.module, this.okHttpClientProvider, this.serializerProvider);
    }
}
