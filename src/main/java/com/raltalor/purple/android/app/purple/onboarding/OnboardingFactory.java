/*
 * Lets Dagger build OnboardingManager from three providers: persistent storage, font loading and
 * app configuration. get forwards the stored providers to newInstance, which resolves each one and
 * calls the manager's constructor. create only wraps the providers and resolves nothing, so no
 * dependency is fetched until get runs.
 */
package com.raltalor.purple.android.app.purple.onboarding;

import dagger.internal.Factory;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import javax.inject.Provider;

public final class OnboardingFactory implements Factory<OnboardingManager> {
    private final Provider<PersistentDataStore> persistentDataStoreProvider;

    private final Provider<FontLoader> fontLoaderProvider;

    private final Provider<AppConfig> configProvider;

    public OnboardingFactory(Provider<PersistentDataStore> persistentDataStoreProvider, Provider<FontLoader> fontLoaderProvider, Provider<AppConfig> configProvider) {
        this.persistentDataStoreProvider = persistentDataStoreProvider;
        this.fontLoaderProvider = fontLoaderProvider;
        this.configProvider = configProvider;
    }

    public static OnboardingFactory create(Provider<PersistentDataStore> persistentDataStoreProvider, Provider<FontLoader> fontLoaderProvider, Provider<AppConfig> configProvider) {
        return new OnboardingFactory(persistentDataStoreProvider, fontLoaderProvider, configProvider);
    }

    public static OnboardingManager newInstance(Provider<PersistentDataStore> persistentDataStoreProvider, Provider<FontLoader> fontLoaderProvider, Provider<AppConfig> configProvider) {
        // Each call pulls a value from each provider at that moment. Whether two managers share
        // the same store, loader or config depends on how those providers are scoped, not on this
        // factory.
        return new OnboardingManager(persistentDataStoreProvider.get(), fontLoaderProvider.get(), configProvider.get());
    }

    @Override
    public OnboardingManager get() {
        return newInstance(persistentDataStoreProvider, fontLoaderProvider, configProvider);
    }
}
