package com.raltalor.purple.android.presenter.storytelling;

/**
 * Exposes a StorytellingContentPresenterComponent from the object implementing this interface.
 */
interface StorytellingComponentProvider {
    StorytellingContentPresenterComponent getStorytellingComponent();
}
