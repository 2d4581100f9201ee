package com.raltalor.purple.android.presenter.storytelling;

/**
 * Dagger module providing the {@link StorytellingFragmentFactory}.
 */
public abstract class StorytellingModule {

    /**
     * Creates the {@link StorytellingFragmentFactory}.
     *
     * @return the {@link StorytellingFragmentFactory}
     */
    public static StorytellingFragmentFactory provideFactory() {
        // Each call returns a new StorytellingFactory. The factory holds no state.
        return new StorytellingFactory();
    }

}
