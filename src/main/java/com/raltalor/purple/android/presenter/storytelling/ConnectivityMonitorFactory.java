/*
 * Supplies a ConnectivityMonitor for dependency injection by handing the work to
 * StorytellingServiceModule.provideConnectivityMonitor. Each get() takes an Application and a
 * ConnectivityManager from the two stored providers. It passes them down the static path
 * newInstance, then provideConnectivityMonitor, which rejects a null result.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;

import javax.inject.Provider;

public final class ConnectivityMonitorFactory implements Factory<ConnectivityMonitor> {
    private final Provider<Application> applicationProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    public ConnectivityMonitorFactory(Provider<Application> applicationProvider,
            Provider<ConnectivityManager> connectivityManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
    }

    @Override
    public ConnectivityMonitor get() {
        // The providers are read on every call and nothing is cached here, so whether repeated
        // calls share one monitor depends on the providers and the module method.
        return newInstance(applicationProvider, connectivityManagerProvider);
    }

    /**
     * Static factory equivalent to the constructor; the providers are stored as given, without
     * null checks.
     */
    public static ConnectivityMonitorFactory create(Provider<Application> applicationProvider,
            Provider<ConnectivityManager> connectivityManagerProvider) {
        return new ConnectivityMonitorFactory(applicationProvider, connectivityManagerProvider);
    }

    public static ConnectivityMonitor newInstance(Provider<Application> applicationProvider,
            Provider<ConnectivityManager> connectivityManagerProvider) {
        return provideConnectivityMonitor(applicationProvider.get(), connectivityManagerProvider.get());
    }

    public static ConnectivityMonitor provideConnectivityMonitor(Application application,
            ConnectivityManager connectivityManager) {
        // A null from the module method throws a NullPointerException with this message instead of
        // passing null to the injector.
        return Preconditions.checkNotNull(StorytellingServiceModule.provideConnectivityMonitor(application, connectivityManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
