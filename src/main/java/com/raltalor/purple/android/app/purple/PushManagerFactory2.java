package com.raltalor.purple.android.app.purple;

import android.app.Application;

import c.b.d_2;
import c.b.g_2;

import com.raltalor.purple.android.app.purple.push.FirebaseService;

import f.a.a_2;

/**
 * Dagger factory for the push service, built from the application taken from the provider.
 */
public final class PushManagerFactory2 implements d_2<FirebaseService> {
    private final a_2<Application> applicationProvider;

    public PushManagerFactory2(a_2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public FirebaseService get() {
        return provide(applicationProvider);
    }

    public static PushManagerFactory2 create(a_2<Application> applicationProvider) {
        return new PushManagerFactory2(applicationProvider);
    }

    public static FirebaseService provide(a_2<Application> applicationProvider) {
        return providePushManager(applicationProvider.get());
    }

    public static FirebaseService providePushManager(Application application) {
        // A null from the module method fails at once with this message instead of being injected.
        return g_2.a(AppModule.providePushService(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
