/*
 * Dagger factory that takes the application from its provider on each get, returns its Resources
 * through AppModule.provideResources and throws a NullPointerException with the shown message if
 * that result is null.
 */
package com.raltalor.purple.android.di;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {

    private final Provider<Application> applicationProvider;

    public ResourcesFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Resources get() {
        return provideResources(this.applicationProvider);
    }

    public static ResourcesFactory create(Provider<Application> applicationProvider) {
        return new ResourcesFactory(applicationProvider);
    }

    public static Resources provideResources(Provider<Application> applicationProvider) {
        // No result is cached; each call asks the provider and the application again.
        return provideResources(applicationProvider.get());
    }

    public static Resources provideResources(Application application) {
        Resources provider = AppModule.provideResources(application);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        return provider;
    }
}
