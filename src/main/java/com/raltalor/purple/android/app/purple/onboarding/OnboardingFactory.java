package com.raltalor.purple.android.app.purple.onboarding;

import dagger.internal.Factory;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import javax.inject.Provider;

public final class OnboardingFactory implements Factory<OnboardingManager> {
    private final Provider<PersistentDataStore> sessionProvider;

    private final Provider<FontLoader> listenerProvider;

    private final Provider<AppConfig> configProvider;

    public OnboardingFactory(Provider<PersistentDataStore> sessionProvider, Provider<FontLoader> listenerProvider, Provider<AppConfig> configProvider) {
        this.sessionProvider = sessionProvider;
        this.listenerProvider = listenerProvider;
        this.configProvider = configProvider;
    }

    public static OnboardingFactory create(Provider<PersistentDataStore> sessionProvider, Provider<FontLoader> listenerProvider, Provider<AppConfig> configProvider) {
        return new OnboardingFactory(sessionProvider, listenerProvider, configProvider);
    }

    /**
     * The three providers are read once here, so the manager holds the values current at creation
     * and does not see later changes.
     */
    public static OnboardingManager newInstance(Provider<PersistentDataStore> sessionProvider, Provider<FontLoader> listenerProvider, Provider<AppConfig> configProvider) {
        return new OnboardingManager(sessionProvider.get(), listenerProvider.get(), configProvider.get());
    }

    @Override
    public OnboardingManager get() {
        // Each get builds a new OnboardingManager from the stored providers.
        return newInstance(sessionProvider, listenerProvider, configProvider);
    }
}
