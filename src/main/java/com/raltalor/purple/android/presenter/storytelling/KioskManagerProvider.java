package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.KioskManager;

/**
 * Factory that hands out the KioskManager from StorytellingDependencies, fetching it again on
 * every get() call.
 */
public final class KioskManagerProvider implements Factory<KioskManager> {
    private final StorytellingDependencies module;

    public KioskManagerProvider(StorytellingDependencies dependencies) {
        module = dependencies;
    }

    public static KioskManagerProvider create(StorytellingDependencies dependencies) {
        return new KioskManagerProvider(dependencies);
    }

    public static KioskManager provideKioskManager(StorytellingDependencies dependencies) {
        KioskManager manager = dependencies.getKioskManager();
        // A null manager fails here with the given message instead of being injected.
        dagger.internal.Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }

    public static KioskManager provideKioskManagerProxy(StorytellingDependencies dependencies) {
        return provideKioskManager(dependencies);
    }

    @Override
    public KioskManager get() {
        return provideKioskManagerProxy(module);
    }
}
