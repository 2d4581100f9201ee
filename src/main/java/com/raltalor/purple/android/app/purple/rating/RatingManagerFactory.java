/*
 * Dagger factory that builds a RatingManager from three providers, resolving each provider when
 * get is called rather than when the factory is created. Every get call constructs a new
 * RatingManager, and each enabled instance subscribes to lifecycle events in its own constructor,
 * so whether one instance is shared depends on the component's scope.
 */
package com.raltalor.purple.android.app.purple.rating;

import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.persistence.PersistentDataService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingManagerFactory implements Factory<RatingManager> {
    private final Provider<AppConfig> appConfigurationProvider;
    private final Provider<PersistentDataService> dataServiceProvider;
    private final Provider<AppLifecycleSource> lifecycleProvider;

    /**
     * The fields are declared in a different order, but newInstance passes the values as data
     * service, configuration, lifecycle, which matches the RatingManager constructor.
     */
    public RatingManagerFactory(Provider<PersistentDataService> dataServiceProvider, Provider<AppConfig> appConfigurationProvider, Provider<AppLifecycleSource> lifecycleProvider) {
        this.dataServiceProvider = dataServiceProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public RatingManager get() {
        return newInstance(this.dataServiceProvider, this.appConfigurationProvider, this.lifecycleProvider);
    }

    public static RatingManagerFactory create(Provider<PersistentDataService> dataServiceProvider, Provider<AppConfig> appConfigurationProvider, Provider<AppLifecycleSource> lifecycleProvider) {
        return new RatingManagerFactory(dataServiceProvider, appConfigurationProvider, lifecycleProvider);
    }

    /**
     * Calls get on each provider once, in the order data service, configuration, lifecycle, and
     * passes the results straight to the constructor.
     */
    public static RatingManager newInstance(Provider<PersistentDataService> dataServiceProvider, Provider<AppConfig> appConfigurationProvider, Provider<AppLifecycleSource> lifecycleProvider) {
        return new RatingManager(dataServiceProvider.get(), appConfigurationProvider.get(), lifecycleProvider.get());
    }
}
