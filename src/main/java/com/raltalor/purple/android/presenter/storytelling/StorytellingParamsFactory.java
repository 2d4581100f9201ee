/*
 * Dagger factory for StorytellingParams. get() resolves the Application from its provider and
 * passes it to StorytellingModule.provideStorytellingParams. It fails with NullPointerException if
 * the module returns null. The static create and proxy methods reach the same result for any
 * module and provider passed in.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for StorytellingConfig. It resolves the Application and has the module read
 * feature switches from its resources.
 */
public final class StorytellingParamsFactory implements Factory<StorytellingParams> {
    /**
     * Fixed at construction and used on every get().
     */
    private final StorytellingModule module;

    private final Provider<Application> applicationProvider;

    public StorytellingParamsFactory(StorytellingModule module,
                                     Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public StorytellingParams get() {
        // The provider is asked for the Application on each call, not once at construction, so
        // every get() starts from the provider's current answer.
        return proxyProvideStorytellingConfig(module, applicationProvider);
    }

    public static StorytellingParamsFactory create(StorytellingModule module,
                                                   Provider<Application> applicationProvider) {
        return new StorytellingParamsFactory(module, applicationProvider);
    }

    public static StorytellingParams proxyProvideStorytellingConfig(StorytellingModule instance,
                                                                    Provider<Application> applicationProvider) {
        // Each call builds a new config and reads the resources again; nothing is cached here.
        return provideStorytellingParams(instance, applicationProvider.get());
    }

    public static StorytellingParams provideStorytellingParams(StorytellingModule instance,
                                                               Application application) {
        // The module always constructs a new config, so this null check only guards against future
        // changes to the module.
        return Preconditions.checkNotNull(instance.provideStorytellingParams(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
