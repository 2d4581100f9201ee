/*
 * Supplies the ActionUrlManager held by a StorytellingIntentHelper. get goes through
 * proxyProvideActionUrlManager to provideActionUrlManager, which calls helper.getActionUrlManager
 * and throws NullPointerException with the given message if it returns null.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ActionUrlManager;

/**
 * Dagger factory that takes the ActionUrlManager from StorytellingIntentHelper (the app's action url manager) and rejects a null
 * result.
 */
public final class ActionUrlManagerFactory implements Factory<ActionUrlManager> {
    private final StorytellingIntentHelper helper;

    public ActionUrlManagerFactory(StorytellingIntentHelper helper) {
        this.helper = helper;
    }

    @Override
    public ActionUrlManager get() {
        return proxyProvideActionUrlManager(helper);
    }

    /**
     * Static alternative to the constructor with the same argument.
     */
    public static ActionUrlManagerFactory create(StorytellingIntentHelper helper) {
        return new ActionUrlManagerFactory(helper);
    }

    public static ActionUrlManager proxyProvideActionUrlManager(StorytellingIntentHelper helper) {
        return provideActionUrlManager(helper);
    }

    /**
     * Each call asks the helper again, so whether the same manager comes back every time depends
     * on the helper.
     */
    public static ActionUrlManager provideActionUrlManager(StorytellingIntentHelper helper) {
        return Preconditions.checkNotNull(helper.getActionUrlManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
