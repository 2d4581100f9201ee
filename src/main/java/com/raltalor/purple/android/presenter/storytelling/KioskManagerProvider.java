/*
 * Supplies the KioskManager held by a StorytellingIntentHelper as a Dagger Factory. get() runs
 * through provideKioskManagerProxy to provideKioskManager, so the instance path and the static
 * path give the same result.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.KioskManager;

public final class KioskManagerProvider implements Factory<KioskManager> {
    private final StorytellingIntentHelper module;

    public KioskManagerProvider(StorytellingIntentHelper dependencies) {
        module = dependencies;
    }

    public static KioskManagerProvider create(StorytellingIntentHelper dependencies) {
        return new KioskManagerProvider(dependencies);
    }

    /**
     * Calls getKioskManager() on every invocation without caching. A null result throws
     * NullPointerException carrying the message below.
     */
    public static KioskManager provideKioskManager(StorytellingIntentHelper dependencies) {
        KioskManager manager = dependencies.getKioskManager();
        dagger.internal.Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }

    public static KioskManager provideKioskManagerProxy(StorytellingIntentHelper dependencies) {
        return provideKioskManager(dependencies);
    }

    @Override
    public KioskManager get() {
        return provideKioskManagerProxy(module);
    }
}
