package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import d.a.a.a_2;

/**
 * Stateless singleton factory for the event bus from the storytelling service module.
 */
public final class StorytellingComponentFactory implements Factory<a_2> {

    private static final StorytellingComponentFactory INSTANCE = new StorytellingComponentFactory();

    public static StorytellingComponentFactory getInstance() {
        return INSTANCE;
    }

    public static a_2 provide() {
        return provideChecked();
    }

    public static a_2 provideChecked() {
        // A null from the module fails here with this message.
        return Preconditions.checkNotNull(StorytellingServiceModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public a_2 get() {
        return provide();
    }
}
