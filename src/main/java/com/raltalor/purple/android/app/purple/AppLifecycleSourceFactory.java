/*
 * Dagger factory that exposes DefaultAppLifecycleService as the AppLifecycleSource. get resolves
 * the service provider on every call, calls the module method, checks the service for null and
 * casts it.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.purple.lifecycle.DefaultAppLifecycleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppLifecycleSourceFactory implements Factory<AppLifecycleSource> {

    private final Provider<DefaultAppLifecycleService> provider;

    public AppLifecycleSourceFactory(Provider<DefaultAppLifecycleService> service) {
        this.provider = service;
    }

    public static AppLifecycleSourceFactory create(Provider<DefaultAppLifecycleService> service) {
        return new AppLifecycleSourceFactory(service);
    }

    public static AppLifecycleSource provideFromProvider(Provider<DefaultAppLifecycleService> service) {
        return provideInstance(service.get());
    }

    /**
     * The object returned is the service passed in, after the module call, the null check and the
     * cast, so the service must implement AppLifecycleSource.
     */
    public static AppLifecycleSource provideInstance(DefaultAppLifecycleService service) {
        AppModule.provideAppLifecycleSource(service);
        Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return (AppLifecycleSource) service;
    }

    @Override
    public AppLifecycleSource get() {
        return provideFromProvider(provider);
    }
}
