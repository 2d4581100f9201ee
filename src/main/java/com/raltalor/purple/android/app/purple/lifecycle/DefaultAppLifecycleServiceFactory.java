/*
 * Dagger factory for DefaultAppLifecycleService that holds providers for the Application and the
 * TrackingManager and resolves both only when an instance is built.
 */
package com.raltalor.purple.android.app.purple.lifecycle;

import android.app.Application;

import com.raltalor.purple.android.app.tracking.TrackingManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultAppLifecycleServiceFactory implements Factory<DefaultAppLifecycleService> {
    private final Provider<Application> applicationProvider;
    private final Provider<TrackingManager> trackingManagerProvider;

    public DefaultAppLifecycleServiceFactory(Provider<Application> provider, Provider<TrackingManager> provider2) {
        this.applicationProvider = provider;
        this.trackingManagerProvider = provider2;
    }

    public static DefaultAppLifecycleServiceFactory create(Provider<Application> provider, Provider<TrackingManager> provider2) {
        return new DefaultAppLifecycleServiceFactory(provider, provider2);
    }

    /**
     * Each call builds a new service, and its constructor registers it for the Application's
     * activity lifecycle callbacks, so repeated calls register several listeners that each track
     * and emit events.
     */
    public static DefaultAppLifecycleService newInstance(Provider<Application> provider, Provider<TrackingManager> provider2) {
        return new DefaultAppLifecycleService(provider.get(), provider2.get());
    }

    @Override
    public DefaultAppLifecycleService get() {
        return newInstance(this.applicationProvider, this.trackingManagerProvider);
    }
}
