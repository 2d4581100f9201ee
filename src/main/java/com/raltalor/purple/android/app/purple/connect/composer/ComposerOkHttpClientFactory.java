package com.raltalor.purple.android.app.purple.connect.composer;

import okhttp3.x;

/**
 * Supplies the okhttp3 client from createHttpClient(); each get() calls the module again, so no
 * instance is cached here.
 */
public final class ComposerOkHttpClientFactory implements c.b.d_2<x> {
    private final ComposerApiFactory module;

    public ComposerOkHttpClientFactory(ComposerApiFactory module) {
        this.module = module;
    }

    public static ComposerOkHttpClientFactory create(final ComposerApiFactory module) {
        return new ComposerOkHttpClientFactory(module);
    }

    public static x proxyProvideOkHttpClient(final ComposerApiFactory instance) {
        // A null client is rejected here instead of reaching createRetrofitBuilder.
        return c.b.g_2.a(instance.createHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static x provideOkHttpClient(final ComposerApiFactory instance) {
        return proxyProvideOkHttpClient(instance);
    }

    @Override
    public x get() {
        return provideOkHttpClient(this.module);
    }
}
