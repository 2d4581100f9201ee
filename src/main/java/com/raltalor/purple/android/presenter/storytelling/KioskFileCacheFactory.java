package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.kiosk.ContentManager;

import javax.inject.Provider;

/**
 * Dagger factory for the file cache of the content directory, built by the
 * StorytellingPresenterBuilder from the issue content manager.
 */
public final class KioskFileCacheFactory implements Factory<KioskFileCache> {
    private final StorytellingPresenterBuilder module;

    private final Provider<ContentManager> contentManagerProvider;

    public KioskFileCacheFactory(StorytellingPresenterBuilder module, Provider<ContentManager> contentManagerProvider) {
        this.module = module;
        this.contentManagerProvider = contentManagerProvider;
    }

    @Override
    public KioskFileCache get() {
        return proxyProvideKioskFileCache(module, contentManagerProvider);
    }

    public static KioskFileCacheFactory create(StorytellingPresenterBuilder module, Provider<ContentManager> contentManagerProvider) {
        return new KioskFileCacheFactory(module, contentManagerProvider);
    }

    public static KioskFileCache proxyProvideKioskFileCache(StorytellingPresenterBuilder module, Provider<ContentManager> contentManagerProvider) {
        return provideKioskFileCache(module, contentManagerProvider.get());
    }

    public static KioskFileCache provideKioskFileCache(StorytellingPresenterBuilder module, ContentManager contentManager) {
        return Preconditions.checkNotNull(module.createKioskFileCache(contentManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
