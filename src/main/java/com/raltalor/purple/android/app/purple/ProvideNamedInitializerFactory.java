/*
 * Supplies the NamedInitializer that AppModule builds from a DeviceIdProvider. get() resolves that
 * provider on each call, and the static provideNamedInitializer turns a null from AppModule into a
 * NullPointerException. The factory holds only the provider and no state of its own.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.NamedInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideNamedInitializerFactory implements Factory<NamedInitializer> {
    private final Provider<DeviceIdProvider> deviceIdProvider;

    public ProvideNamedInitializerFactory(Provider<DeviceIdProvider> deviceIdProvider) {
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public NamedInitializer get() {
        // The DeviceIdProvider is fetched before AppModule is called, so a failure in that
        // provider surfaces here rather than inside AppModule.
        return provideNamedInitializer(deviceIdProvider.get());
    }

    public static ProvideNamedInitializerFactory create(Provider<DeviceIdProvider> deviceIdProvider) {
        return new ProvideNamedInitializerFactory(deviceIdProvider);
    }

    public static NamedInitializer provideNamedInitializer(DeviceIdProvider deviceIdProvider) {
        return Preconditions.checkNotNull(AppModule.provideNamedInitializer(deviceIdProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
