/*
 * Supplies the ActionUrlManager that AppModule builds from the Application. get() resolves the
 * Application from its provider and hands it to the static provideActionUrlManager, which throws a
 * NullPointerException on a null result. Nothing is cached, so each get() asks AppModule again.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.ActionUrlManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideActionUrlManagerFactory implements Factory<ActionUrlManager> {
    private final Provider<Application> applicationProvider;

    public ProvideActionUrlManagerFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ActionUrlManager get() {
        return provideActionUrlManager(applicationProvider.get());
    }

    public static ProvideActionUrlManagerFactory create(Provider<Application> applicationProvider) {
        return new ProvideActionUrlManagerFactory(applicationProvider);
    }

    public static ActionUrlManager provideActionUrlManager(Application application) {
        // A non-null result from AppModule is returned unchanged, and a null stops here before it
        // reaches an injection site.
        return Preconditions.checkNotNull(AppModule.provideActionUrlManager(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
