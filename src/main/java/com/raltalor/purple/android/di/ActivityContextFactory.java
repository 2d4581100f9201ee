/*
 * Dagger factory for the activity context: each get takes the activity from the provider, passes
 * it to ActivityModule.provideActivityContext and rejects a null result with a
 * NullPointerException carrying the shown message.
 */
package com.raltalor.purple.android.di;

import android.app.Activity;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityContextFactory implements Factory<Context> {

    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public ActivityContextFactory(ActivityModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public Context get() {
        // Delegates to the static overloads, so the same path can be used without a factory
        // instance.
        return provideActivityContext(this.module, this.activityProvider);
    }

    public static ActivityContextFactory create(ActivityModule module, Provider<Activity> activityProvider) {
        return new ActivityContextFactory(module, activityProvider);
    }

    /**
     * Asks the provider on every call; no activity or context is cached here.
     */
    public static Context provideActivityContext(ActivityModule module, Provider<Activity> activityProvider) {
        return provideActivityContext(module, activityProvider.get());
    }

    public static Context provideActivityContext(ActivityModule module, Activity activity) {
        Context provider = module.provideActivityContext(activity);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        return provider;
    }
}
