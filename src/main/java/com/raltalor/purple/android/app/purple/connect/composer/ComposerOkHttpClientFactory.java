/*
 * Supplies an OkHttpClient by asking the ComposerApiFactory module to create one each time get()
 * runs. The call passes through provideOkHttpClient and proxyProvideOkHttpClient before reaching
 * createHttpClient.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import okhttp3.OkHttpClient;

public final class ComposerOkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
    private final ComposerApiFactory module;

    public ComposerOkHttpClientFactory(ComposerApiFactory module) {
        this.module = module;
    }

    public static ComposerOkHttpClientFactory create(final ComposerApiFactory module) {
        return new ComposerOkHttpClientFactory(module);
    }

    public static OkHttpClient proxyProvideOkHttpClient(final ComposerApiFactory instance) {
        // A null from createHttpClient makes checkNotNull throw a NullPointerException carrying
        // this message, instead of handing null to consumers.
        return dagger.internal.Preconditions.checkNotNull(instance.createHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClient provideOkHttpClient(final ComposerApiFactory instance) {
        return proxyProvideOkHttpClient(instance);
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(this.module);
    }
}
