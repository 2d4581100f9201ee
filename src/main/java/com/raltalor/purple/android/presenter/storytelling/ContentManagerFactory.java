/*
 * Supplies a ContentManager taken from StorytellingIntentHelper.getDownloadManager. get calls
 * provideContentManagerProxy, which forwards to provideContentManager, where the helper is asked
 * and a null result is rejected.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.content.ContentManager;

/**
 * Factory that hands out the ContentManager from StorytellingDependencies.getDownloadManager(),
 * fetching it again on every get() call.
 */
public final class ContentManagerFactory implements Factory<ContentManager> {
    /**
     * The StorytellingIntentHelper, kept in the field named module; each get asks it again.
     */
    private final StorytellingIntentHelper module;

    public ContentManagerFactory(StorytellingIntentHelper dependencies) {
        module = dependencies;
    }

    public static ContentManagerFactory create(StorytellingIntentHelper dependencies) {
        return new ContentManagerFactory(dependencies);
    }

    public static ContentManager provideContentManager(StorytellingIntentHelper dependencies) {
        ContentManager contentManager = dependencies.getDownloadManager();
        // A null result from the dependencies fails here with the given message instead of being
        // injected.
        dagger.internal.Preconditions.checkNotNull(contentManager, "Cannot return null from a non-@Nullable @Provides method");
        // The value returned by checkNotNull is not used; the local is returned instead, and it is
        // the same reference once the check passes.
        return contentManager;
    }

    public static ContentManager provideContentManagerProxy(StorytellingIntentHelper dependencies) {
        return provideContentManager(dependencies);
    }

    @Override
    public ContentManager get() {
        return provideContentManagerProxy(module);
    }
}
