/*
 * Supplies the ContentManager returned by StorytellingIntentHelper.getIssueContentManager as a
 * Dagger binding. get() goes through the proxy to provideKioskController, so the helper is asked
 * again on every call and anything it returns except null is handed out.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.kiosk.ContentManager;

/**
 * Factory that hands out the KioskController from StorytellingDependencies.getKioskConfig();
 * nothing is cached, so every get() asks the dependencies again.
 */
public final class KioskContentManagerFactory implements Factory<ContentManager> {
    /**
     * The helper passed in at construction; every get() reads from it.
     */
    private final StorytellingIntentHelper module;

    public KioskContentManagerFactory(StorytellingIntentHelper dependencies) {
        module = dependencies;
    }

    public static KioskContentManagerFactory create(StorytellingIntentHelper dependencies) {
        return new KioskContentManagerFactory(dependencies);
    }

    public static ContentManager provideKioskController(StorytellingIntentHelper dependencies) {
        ContentManager kioskController = dependencies.getIssueContentManager();
        // A null controller fails here with the given message instead of being injected.
        dagger.internal.Preconditions.checkNotNull(kioskController, "Cannot return null from a non-@Nullable @Provides method");
        return kioskController;
    }

    /**
     * Only forwards to provideKioskController.
     */
    public static ContentManager provideKioskControllerProxy(StorytellingIntentHelper dependencies) {
        return provideKioskController(dependencies);
    }

    @Override
    public ContentManager get() {
        return provideKioskControllerProxy(module);
    }
}
