/*
 * Exposes the AppMenuView returned by StorytellingIntentHelper.createMenuManager as a Dagger
 * binding. get() passes through the proxy to provideAppMenuView and calls the helper each time.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.menu.AppMenuView;

/**
 * Dagger factory that takes the AppMenuView from StorytellingIntentHelper (the app menu) and rejects a null
 * result.
 */
public final class MenuFactory implements Factory<AppMenuView> {
    private final StorytellingIntentHelper helper;

    public MenuFactory(StorytellingIntentHelper helper) {
        this.helper = helper;
    }

    @Override
    public AppMenuView get() {
        return proxyProvideAppMenuView(helper);
    }

    public static MenuFactory create(StorytellingIntentHelper helper) {
        return new MenuFactory(helper);
    }

    public static AppMenuView proxyProvideAppMenuView(StorytellingIntentHelper helper) {
        return provideAppMenuView(helper);
    }

    public static AppMenuView provideAppMenuView(StorytellingIntentHelper helper) {
        // A null menu from the helper throws a NullPointerException carrying this message.
        return Preconditions.checkNotNull(helper.createMenuManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
