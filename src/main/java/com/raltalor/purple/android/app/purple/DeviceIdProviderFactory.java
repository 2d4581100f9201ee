package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.params.ParameterRegistry;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

/**
 * Factory for DeviceIdProvider that makes a new instance on every get(), pulling all three
 * dependencies fresh each time.
 */
public final class DeviceIdProviderFactory implements Factory<DeviceIdProvider> {
    private final Provider<Application> applicationProvider;
    /**
     * Despite its name, this provider supplies the persistent data store, which is passed as the
     * second constructor argument.
     */
    private final Provider<PersistentDataStore> connectivityProvider;
    private final Provider<ParameterRegistry> appSettingsProvider;

    public DeviceIdProviderFactory(Provider<Application> applicationProvider, Provider<PersistentDataStore> connectivityProvider, Provider<ParameterRegistry> appSettingsProvider) {
        this.applicationProvider = applicationProvider;
        this.connectivityProvider = connectivityProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    public static DeviceIdProviderFactory create(Provider<Application> applicationProvider, Provider<PersistentDataStore> connectivityProvider, Provider<ParameterRegistry> appSettingsProvider) {
        return new DeviceIdProviderFactory(applicationProvider, connectivityProvider, appSettingsProvider);
    }

    public static DeviceIdProvider newService(Provider<Application> applicationProvider, Provider<PersistentDataStore> connectivityProvider, Provider<ParameterRegistry> appSettingsProvider) {
        // Argument order must match the DeviceIdProvider constructor: application, data store,
        // then settings.
        return new DeviceIdProvider(applicationProvider.get(), connectivityProvider.get(), appSettingsProvider.get());
    }

    @Override
    public DeviceIdProvider get() {
        return newService(applicationProvider, connectivityProvider, appSettingsProvider);
    }
}
