/*
 * Dagger factory for ContentUrlFactory: get resolves an AppConfig from its provider and passes it
 * to StorytellingModule.provideContentUrlFactory, whose result is checked for null before being
 * returned.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;

import javax.inject.Provider;

public final class ContentUrlFactoryFactory implements Factory<ContentUrlFactory> {
    private final StorytellingModule module;

    /**
     * Queried on each get rather than once at construction.
     */
    private final Provider<AppConfig> appConfigProvider;

    public ContentUrlFactoryFactory(StorytellingModule module,
                                    Provider<AppConfig> appConfigProvider) {
        this.module = module;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public ContentUrlFactory get() {
        return proxyProvideContentUrlFactory(module, appConfigProvider);
    }

    public static ContentUrlFactoryFactory create(StorytellingModule module,
                                                  Provider<AppConfig> appConfigProvider) {
        return new ContentUrlFactoryFactory(module, appConfigProvider);
    }

    public static ContentUrlFactory proxyProvideContentUrlFactory(StorytellingModule instance,
                                                                  Provider<AppConfig> appConfigProvider) {
        // Static proxy so callers holding only providers can obtain an instance without creating
        // this factory.
        return provideContentUrlFactory(instance, appConfigProvider.get());
    }

    public static ContentUrlFactory provideContentUrlFactory(StorytellingModule instance,
                                                             AppConfig appConfig) {
        // The module builds a new ContentUrlFactory from the AppConfig on every call, so each get
        // returns a distinct instance; a null result would raise NullPointerException here.
        return Preconditions.checkNotNull(instance.provideContentUrlFactory(appConfig), "Cannot return null from a non-@Nullable @Provides method");
    }
}
