/*
 * Supplies a ContentStore built by StorytellingPresenterBuilder.createContentStore from a
 * KioskFileCache. get resolves the stored cache provider through proxyProvideContentStore, and
 * provideContentStore then asks the builder for the store and rejects null.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.content.ContentStore;

import javax.inject.Provider;

/**
 * Dagger factory for the content store of the issue, which is its file cache.
 */
public final class ContentStoreFactory implements Factory<ContentStore> {
    private final StorytellingPresenterBuilder module;

    /**
     * Resolved once per get, so the store is built from the cache the provider yields at that
     * moment.
     */
    private final Provider<KioskFileCache> fileCacheProvider;

    public ContentStoreFactory(StorytellingPresenterBuilder module, Provider<KioskFileCache> fileCacheProvider) {
        this.module = module;
        this.fileCacheProvider = fileCacheProvider;
    }

    @Override
    public ContentStore get() {
        return proxyProvideContentStore(module, fileCacheProvider);
    }

    public static ContentStoreFactory create(StorytellingPresenterBuilder module, Provider<KioskFileCache> fileCacheProvider) {
        return new ContentStoreFactory(module, fileCacheProvider);
    }

    public static ContentStore proxyProvideContentStore(StorytellingPresenterBuilder module, Provider<KioskFileCache> fileCacheProvider) {
        return provideContentStore(module, fileCacheProvider.get());
    }

    /**
     * Takes a resolved cache so it can be used without providers; the builder, not this factory,
     * decides how the cache becomes a store.
     */
    public static ContentStore provideContentStore(StorytellingPresenterBuilder module, KioskFileCache fileCache) {
        return Preconditions.checkNotNull(module.createContentStore(fileCache), "Cannot return null from a non-@Nullable @Provides method");
    }
}
