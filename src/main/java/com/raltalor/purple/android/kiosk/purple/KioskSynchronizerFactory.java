/*
 * Dagger factory that makes a KioskSynchronizer from a local KioskDataSource and a remote
 * PageRepository. get() passes both providers to provideInstance, which resolves them and calls
 * proxyProvideKioskSynchronizer. That method delegates to ApiModule.provideKioskSynchronizer and
 * rejects a null result.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;

import javax.inject.Provider;

/**
 * Builds a new KioskSynchronizer on every get; none is cached, so each call creates a new
 * IssueSyncTask.
 */
public final class KioskSynchronizerFactory implements Factory<KioskSynchronizer> {

    /**
     * Local side of the sync pair, passed first to the module method.
     */
    private final Provider<KioskDataSource> localSourceProvider;
    /**
     * Remote side, passed second; ApiModule.provideKioskSynchronizer takes the local source first
     * and the remote source second.
     */
    private final Provider<PageRepository> remoteSourceProvider;

    public KioskSynchronizerFactory(
        Provider<KioskDataSource> localSourceProvider,
        Provider<PageRepository> remoteSourceProvider
    ) {
        this.localSourceProvider = localSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    /**
     * Same as the constructor, with the same argument order.
     */
    public static KioskSynchronizerFactory create(
        Provider<KioskDataSource> localSourceProvider,
        Provider<PageRepository> remoteSourceProvider
    ) {
        return new KioskSynchronizerFactory(localSourceProvider, remoteSourceProvider);
    }

    public static KioskSynchronizer provideInstance(
        Provider<KioskDataSource> localSourceProvider,
        Provider<PageRepository> remoteSourceProvider
    ) {
        // Both providers are resolved on every call to this method.
        return proxyProvideKioskSynchronizer(localSourceProvider.get(), remoteSourceProvider.get());
    }

    /**
     * Takes already resolved instances, so it can be called without providers. The module call
     * runs first, and the null check applies to its result.
     */
    public static KioskSynchronizer proxyProvideKioskSynchronizer(
        KioskDataSource localSource,
        PageRepository remoteSource
    ) {
        // Fails fast with NullPointerException if the module method ever returns null.
        return Preconditions.checkNotNull(
            ApiModule.provideKioskSynchronizer(localSource, remoteSource),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public KioskSynchronizer get() {
        return provideInstance(localSourceProvider, remoteSourceProvider);
    }
}
