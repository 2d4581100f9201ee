/*
 * Dagger factory for the FileCacheProvider used by the storytelling engine: each get fetches the
 * ContentStore from its provider and passes it to StorytellingModule.provideFileCacheProvider,
 * which wraps it in a new ContentFileResolver.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import javax.inject.Provider;

public final class FileCacheProviderFactory implements Factory<FileCacheProvider> {
    private final StorytellingModule module;

    /**
     * The ContentStore is resolved lazily, only when get or the proxy runs.
     */
    private final Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider;

    public FileCacheProviderFactory(StorytellingModule module,
                                    Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider) {
        this.module = module;
        this.contentStoreProvider = contentStoreProvider;
    }

    @Override
    public FileCacheProvider get() {
        return proxyProvideFileCacheProvider(module, contentStoreProvider);
    }

    public static FileCacheProviderFactory create(StorytellingModule module,
                                                  Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider) {
        return new FileCacheProviderFactory(module, contentStoreProvider);
    }

    public static FileCacheProvider proxyProvideFileCacheProvider(StorytellingModule instance,
                                                                  Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider) {
        // The provider lookup happens before the module call, so a failure in resolving the
        // ContentStore surfaces before any resolver is created.
        return provideFileCacheProvider(instance, contentStoreProvider.get());
    }

    public static FileCacheProvider provideFileCacheProvider(StorytellingModule instance,
                                                             com.raltalor.purple.android.content.ContentStore contentStore) {
        // Returns a fresh resolver per call; the non-null check throws NullPointerException with
        // the shown message if the module ever returns null.
        return Preconditions.checkNotNull(instance.provideFileCacheProvider(contentStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
