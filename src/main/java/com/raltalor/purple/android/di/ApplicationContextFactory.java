/*
 * Dagger factory that returns the application as the app Context through AppModule.provideContext,
 * taking the application from the provider on every get and throwing a NullPointerException with
 * the shown message if the result is null.
 */
package com.raltalor.purple.android.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationContextFactory implements Factory<Context> {

    private final Provider<Application> applicationProvider;

    public ApplicationContextFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Context get() {
        return provideContext(this.applicationProvider);
    }

    public static ApplicationContextFactory create(Provider<Application> applicationProvider) {
        return new ApplicationContextFactory(applicationProvider);
    }

    public static Context provideContext(Provider<Application> applicationProvider) {
        // The provider is consulted on each call; nothing is cached here.
        return provideContext(applicationProvider.get());
    }

    public static Context provideContext(Application application) {
        Context provider = AppModule.provideContext(application);
        Preconditions.checkNotNull(provider, "Cannot return null from a non-@Nullable @Provides method");
        return provider;
    }
}
