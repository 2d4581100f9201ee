/*
 * Hands out the StorytellingFragmentFactory that StorytellingModule.provideFactory returns,
 * checked for null. get, provideInstance and provideFactory all lead to that same module call, so
 * every route gives whatever the module returns at that moment. The one shared INSTANCE holds no
 * state of its own.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless, so a single shared instance serves every request.
 */
public final class StorytellingFragmentFactoryFactory implements Factory<StorytellingFragmentFactory> {
    private static final StorytellingFragmentFactoryFactory INSTANCE = new StorytellingFragmentFactoryFactory();

    @Override
    public StorytellingFragmentFactory get() {
        // Every get() call still creates a new StorytellingFactory through the module.
        return provideInstance();
    }

    public static StorytellingFragmentFactoryFactory getInstance() {
        return INSTANCE;
    }

    public static StorytellingFragmentFactory provideInstance() {
        return provideFactory();
    }

    public static StorytellingFragmentFactory provideFactory() {
        return Preconditions.checkNotNull(
                StorytellingModule.provideFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
