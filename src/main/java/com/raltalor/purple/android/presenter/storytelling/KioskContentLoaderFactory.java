/*
 * Builds a KioskContentLoader for Dagger by passing a content store, a cache ByteStorage and an
 * event tracker to StorytellingPresenterBuilder.createKioskContentLoader. get() resolves each
 * provider anew and passes the instances on through the proxy and provide methods. It fails with a
 * NullPointerException if the builder returns null, and nothing here holds or reuses a loader.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.presenter.storytelling.kiosk.KioskContentLoader;
import com.raltalor.purple.android.ui.EventTracker;

import javax.inject.Provider;

/**
 * Dagger factory for the presenter that loads a kiosk issue's bundle; each get() builds a new one.
 */
public final class KioskContentLoaderFactory implements Factory<KioskContentLoader> {
    /**
     * Supplies createKioskContentLoader; it is fixed at construction and shared by every get().
     */
    private final StorytellingPresenterBuilder module;

    private final Provider<ContentStore> contentStoreProvider;

    /**
     * The instance it yields becomes the loader's cacheStorage argument.
     */
    private final Provider<ByteStorage> cacheStorageProvider;

    private final Provider<EventTracker> eventTrackerProvider;

    public KioskContentLoaderFactory(StorytellingPresenterBuilder module, Provider<ContentStore> contentStoreProvider,
                                    Provider<ByteStorage> cacheStorageProvider, Provider<EventTracker> eventTrackerProvider) {
        this.module = module;
        this.contentStoreProvider = contentStoreProvider;
        this.cacheStorageProvider = cacheStorageProvider;
        this.eventTrackerProvider = eventTrackerProvider;
    }

    @Override
    public KioskContentLoader get() {
        return proxyProvideKioskContentLoader(module, contentStoreProvider, cacheStorageProvider, eventTrackerProvider);
    }

    /**
     * Static entry point that only wraps the four arguments in a new factory; no provider is
     * called until get().
     */
    public static KioskContentLoaderFactory create(StorytellingPresenterBuilder module, Provider<ContentStore> contentStoreProvider,
                                                  Provider<ByteStorage> cacheStorageProvider, Provider<EventTracker> eventTrackerProvider) {
        return new KioskContentLoaderFactory(module, contentStoreProvider, cacheStorageProvider, eventTrackerProvider);
    }

    public static KioskContentLoader proxyProvideKioskContentLoader(StorytellingPresenterBuilder module, Provider<ContentStore> contentStoreProvider,
                                                                    Provider<ByteStorage> cacheStorageProvider, Provider<EventTracker> eventTrackerProvider) {
        // The providers are called in argument order, content store first, each time a loader is
        // built.
        return provideKioskContentLoader(module, contentStoreProvider.get(), cacheStorageProvider.get(), eventTrackerProvider.get());
    }

    public static KioskContentLoader provideKioskContentLoader(StorytellingPresenterBuilder module, ContentStore contentStore,
                                                               ByteStorage cacheStorage, EventTracker eventTracker) {
        // Dagger's checkNotNull throws a NullPointerException with this message when the builder
        // returns null, so a null never reaches an injection site.
        return Preconditions.checkNotNull(module.createKioskContentLoader(contentStore, cacheStorage, eventTracker), "Cannot return null from a non-@Nullable @Provides method");
    }
}
