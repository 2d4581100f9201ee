package com.raltalor.purple.android.presenter.storytelling;

import c.b.d_2;

import com.raltalor.purple.android.app.metadata.MetadataManager;

/**
 * Factory that hands out the MetadataManager from
 * StorytellingDependencies.getSubscriptionManager(), fetching it again on every get() call.
 */
public final class MetadataManagerProvider implements d_2<MetadataManager> {
    private final StorytellingDependencies module;

    public MetadataManagerProvider(StorytellingDependencies dependencies) {
        module = dependencies;
    }

    public static MetadataManagerProvider create(StorytellingDependencies dependencies) {
        return new MetadataManagerProvider(dependencies);
    }

    public static MetadataManager provideMetadataManager(StorytellingDependencies dependencies) {
        MetadataManager metadataManager = dependencies.getSubscriptionManager();
        // A null manager fails here with the given message instead of being injected.
        c.b.g_2.a(metadataManager, "Cannot return null from a non-@Nullable @Provides method");
        return metadataManager;
    }

    public static MetadataManager provideMetadataManagerProxy(StorytellingDependencies dependencies) {
        return provideMetadataManager(dependencies);
    }

    @Override
    public MetadataManager get() {
        return provideMetadataManagerProxy(module);
    }
}
