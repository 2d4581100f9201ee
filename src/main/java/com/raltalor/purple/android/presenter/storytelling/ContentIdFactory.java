/*
 * Dagger factory for the content id string: each get pulls an Activity from its provider, hands it
 * to StorytellingModule.provideContentId and checks that the result is non-null.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentIdFactory implements Factory<String> {
    private final StorytellingModule module;

    private final Provider<Activity> activityProvider;

    public ContentIdFactory(StorytellingModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return proxyProvideContentId(module, activityProvider);
    }

    public static ContentIdFactory create(StorytellingModule module,
                                          Provider<Activity> activityProvider) {
        return new ContentIdFactory(module, activityProvider);
    }

    public static String proxyProvideContentId(StorytellingModule instance,
                                               Provider<Activity> activityProvider) {
        // The activity is resolved from the provider on every call, not cached in this factory.
        return provideContentId(instance, activityProvider.get());
    }

    public static String provideContentId(StorytellingModule instance,
                                          Activity activity) {
        // The module returns the ARG_CONTENT_ID value read in its constructor, already checked
        // non-null there, so this check repeats that guarantee at injection time.
        return Preconditions.checkNotNull(instance.provideContentId(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
