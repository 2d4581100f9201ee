package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.KioskController;

/**
 * Factory that hands out the KioskController from StorytellingDependencies.getKioskConfig();
 * nothing is cached, so every get() asks the dependencies again.
 */
public final class KioskControllerProvider implements Factory<KioskController> {
    private final StorytellingDependencies module;

    public KioskControllerProvider(StorytellingDependencies dependencies) {
        module = dependencies;
    }

    public static KioskControllerProvider create(StorytellingDependencies dependencies) {
        return new KioskControllerProvider(dependencies);
    }

    public static KioskController provideKioskController(StorytellingDependencies dependencies) {
        KioskController kioskController = dependencies.getKioskConfig();
        // A null controller fails here with the given message instead of being injected.
        dagger.internal.Preconditions.checkNotNull(kioskController, "Cannot return null from a non-@Nullable @Provides method");
        return kioskController;
    }

    public static KioskController provideKioskControllerProxy(StorytellingDependencies dependencies) {
        return provideKioskController(dependencies);
    }

    @Override
    public KioskController get() {
        return provideKioskControllerProxy(module);
    }
}
