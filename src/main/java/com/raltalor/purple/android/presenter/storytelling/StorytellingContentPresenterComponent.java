/*
 * Component contract that is built from an Application and a PresenterMode, injects a
 * StorytellingContentPresenter and hands out builders for the MultiIssueContentPresenterComponent
 * beneath it.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Application;

public interface StorytellingContentPresenterComponent {

    interface Builder {

        Builder application(Application application);

        Builder presenterMode(PresenterMode presenterMode);

        StorytellingContentPresenterComponent build();

    }

    void inject(StorytellingContentPresenter storytellingContentPresenter);

    MultiIssueContentPresenterComponent.Builder multiIssueContentPresenterComponentBuilder();

}
