/*
 * Builds DeviceIdProvider instances for injection by resolving the Application,
 * PersistentDataStore and ParameterRegistry providers and passing them straight to the
 * DeviceIdProvider constructor. Unlike the module-backed factories, no AppModule method and no
 * null check sit between the providers and the constructor. create and the public constructor both
 * just store the three providers; nothing is resolved until get runs.
 */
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
    /**
     * Supplies the Application, passed as the first constructor argument.
     */
    private final Provider<Application> applicationProvider;
    /**
     * Supplies the persistent data store, which is passed as the
     * second constructor argument.
     */
    private final Provider<PersistentDataStore> persistentDataStoreProvider;
    /**
     * Supplies the ParameterRegistry, passed as the third constructor argument.
     */
    private final Provider<ParameterRegistry> parameterRegistryProvider;

    public DeviceIdProviderFactory(Provider<Application> applicationProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<ParameterRegistry> parameterRegistryProvider) {
        this.applicationProvider = applicationProvider;
        this.persistentDataStoreProvider = persistentDataStoreProvider;
        this.parameterRegistryProvider = parameterRegistryProvider;
    }

    public static DeviceIdProviderFactory create(Provider<Application> applicationProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<ParameterRegistry> parameterRegistryProvider) {
        return new DeviceIdProviderFactory(applicationProvider, persistentDataStoreProvider, parameterRegistryProvider);
    }

    /**
     * Resolves each provider exactly once per call, in argument order, so every call yields a new
     * DeviceIdProvider even when the providers return shared objects.
     */
    public static DeviceIdProvider newService(Provider<Application> applicationProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<ParameterRegistry> parameterRegistryProvider) {
        // Argument order must match the DeviceIdProvider constructor: application, data store,
        // then settings.
        return new DeviceIdProvider(applicationProvider.get(), persistentDataStoreProvider.get(), parameterRegistryProvider.get());
    }

    @Override
    public DeviceIdProvider get() {
        return newService(applicationProvider, persistentDataStoreProvider, parameterRegistryProvider);
    }
}
