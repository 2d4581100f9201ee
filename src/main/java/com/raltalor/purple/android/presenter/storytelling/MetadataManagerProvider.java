/*
 * Supplies a MetadataManager from a StorytellingIntentHelper as a Dagger Factory. get() is routed
 * through the proxy to provideMetadataManager.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.metadata.MetadataManager;

public final class MetadataManagerProvider implements Factory<MetadataManager> {
    private final StorytellingIntentHelper module;

    public MetadataManagerProvider(StorytellingIntentHelper dependencies) {
        module = dependencies;
    }

    public static MetadataManagerProvider create(StorytellingIntentHelper dependencies) {
        return new MetadataManagerProvider(dependencies);
    }

    /**
     * The value is whatever the helper's getSubscriptionManager() returns, fetched anew on every
     * call. A null result throws NullPointerException with the message below instead of reaching
     * the caller.
     */
    public static MetadataManager provideMetadataManager(StorytellingIntentHelper dependencies) {
        MetadataManager metadataManager = dependencies.getSubscriptionManager();
        dagger.internal.Preconditions.checkNotNull(metadataManager, "Cannot return null from a non-@Nullable @Provides method");
        return metadataManager;
    }

    public static MetadataManager provideMetadataManagerProxy(StorytellingIntentHelper dependencies) {
        return provideMetadataManager(dependencies);
    }

    @Override
    public MetadataManager get() {
        return provideMetadataManagerProxy(module);
    }
}
