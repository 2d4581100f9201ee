/*
 * Supplies the KioskContext made by StorytellingIntentHelper.createKioskCache as a Dagger binding.
 * Each get() runs through the proxy into provideKioskState, which calls createKioskCache again, so
 * any reuse of one context is up to the helper.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.KioskContext;

/**
 * Factory that hands out the KioskContext from StorytellingDependencies.getKioskCache(), fetching
 * it again on every get() call.
 */
public final class KioskContextFactory implements Factory<KioskContext> {
    /**
     * Set once in the constructor; create() is only another way to call it.
     */
    private final StorytellingIntentHelper module;

    public KioskContextFactory(StorytellingIntentHelper dependencies) {
        module = dependencies;
    }

    public static KioskContextFactory create(StorytellingIntentHelper dependencies) {
        return new KioskContextFactory(dependencies);
    }

    public static KioskContext provideKioskState(StorytellingIntentHelper dependencies) {
        KioskContext kioskContext = dependencies.createKioskCache();
        // A null kiosk context fails here with the given message instead of being injected.
        dagger.internal.Preconditions.checkNotNull(kioskContext, "Cannot return null from a non-@Nullable @Provides method");
        return kioskContext;
    }

    public static KioskContext provideKioskStateProxy(StorytellingIntentHelper dependencies) {
        return provideKioskState(dependencies);
    }

    @Override
    public KioskContext get() {
        return provideKioskStateProxy(module);
    }
}
