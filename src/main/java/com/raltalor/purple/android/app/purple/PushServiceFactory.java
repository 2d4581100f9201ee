/*
 * Resolves the Application on each get() and passes it through two static steps: provide takes the
 * provider, and providePushService takes the resolved Application and calls AppModule. Nothing is
 * cached, so a single FirebaseService per app depends on the scope wrapping this factory.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.push.FirebaseService;

import javax.inject.Provider;

/**
 * Dagger factory for the push service, built from the application taken from the provider.
 */
public final class PushServiceFactory implements Factory<FirebaseService> {
    private final Provider<Application> applicationProvider;

    public PushServiceFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public FirebaseService get() {
        // get hands over the provider itself, not the Application, so resolution happens inside
        // provide.
        return provide(applicationProvider);
    }

    public static PushServiceFactory create(Provider<Application> applicationProvider) {
        return new PushServiceFactory(applicationProvider);
    }

    public static FirebaseService provide(Provider<Application> applicationProvider) {
        return providePushService(applicationProvider.get());
    }

    public static FirebaseService providePushService(Application application) {
        // A null from the module method fails at once with this message instead of being injected.
        return Preconditions.checkNotNull(AppModule.providePushService(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
