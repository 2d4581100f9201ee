/*
 * Component contract that is built from an activity and a StorytellingIntentHelper, injects a
 * MultiIssueFragment and hands out ContentLoaderComponent builders.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;

public interface MultiIssueContentPresenterComponent {

    interface Builder {

        Builder activity(Activity activity);

        Builder contentLoaderModule(StorytellingIntentHelper contentLoaderModule);

        MultiIssueContentPresenterComponent build();

    }

    void inject(MultiIssueFragment multiIssueContentPresenterFragment);

    ContentLoaderComponent.Builder contentLoaderComponentBuilder();

}
