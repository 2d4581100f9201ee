package com.raltalor.purple.android.presenter.storytelling;

import c.b.d_2;

import com.raltalor.purple.android.kiosk.KioskManager;

/**
 * Factory that hands out the KioskManager from StorytellingDependencies, fetching it again on
 * every get() call.
 */
public final class KioskManagerProvider implements d_2<KioskManager> {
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
        c.b.g_2.a(manager, "Cannot return null from a non-@Nullable @Provides method");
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
