/*
 * Builds a KioskConfig for Dagger by resolving the Application and AppConfigProvider at the moment
 * get is called. Each call creates a new config and repeats every resource read, so any
 * single-instance behaviour has to come from scoping outside this factory.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;

import com.raltalor.purple.android.app.config.AppConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KioskConfig_Factory implements Factory<KioskConfig> {
    private final Provider<Application> applicationProvider;

    private final Provider<AppConfigProvider> configProvider;

    public KioskConfig_Factory(Provider<Application> applicationProvider, Provider<AppConfigProvider> configProvider) {

        this.applicationProvider = applicationProvider;
        this.configProvider = configProvider;
    }

    @Override
    public KioskConfig get() {
        // Passes the providers themselves, so they are resolved inside newInstance and not
        // earlier.
        return newInstance(applicationProvider, configProvider);
    }

    public static KioskConfig_Factory create(Provider<Application> applicationProvider, Provider<AppConfigProvider> configProvider) {

        return new KioskConfig_Factory(applicationProvider, configProvider);
    }

    public static KioskConfig newInstance(Provider<Application> applicationProvider, Provider<AppConfigProvider> configProvider) {
        // Application is resolved before the config provider, matching the constructor's parameter
        // order.
        return new KioskConfig(applicationProvider.get(), configProvider.get());
    }
}
