/*
 * Dagger factory that supplies the AppComponent held by a StorytellingIntentHelper: get goes
 * through the static proxy to provideAppComponent, which asks the helper afresh on every call and
 * rejects a null result.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.ui.AppComponent;

public final class AppComponentFactory implements Factory<AppComponent> {
    private final StorytellingIntentHelper helper;

    public AppComponentFactory(StorytellingIntentHelper helper) {
        this.helper = helper;
    }

    @Override
    public AppComponent get() {
        return proxyProvideAppComponent(helper);
    }

    public static AppComponentFactory create(StorytellingIntentHelper helper) {
        return new AppComponentFactory(helper);
    }

    public static AppComponent proxyProvideAppComponent(StorytellingIntentHelper helper) {
        return provideAppComponent(helper);
    }

    public static AppComponent provideAppComponent(StorytellingIntentHelper helper) {
        // Throws NullPointerException with this message if the helper has no component, so get
        // never hands out null.
        return Preconditions.checkNotNull(helper.getAppComponent(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
