package com.raltalor.purple.android.app.purple.onboarding;

import c.b.d_2;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.config.AppConfig2;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import f.a.a_2;

public final class OnboardingFactory implements d_2<OnboardingManager> {
    private final a_2<PersistentDataStore> sessionProvider;

    private final a_2<FontLoader> listenerProvider;

    private final a_2<AppConfig2> configProvider;

    public OnboardingFactory(a_2<PersistentDataStore> sessionProvider, a_2<FontLoader> listenerProvider, a_2<AppConfig2> configProvider) {
        this.sessionProvider = sessionProvider;
        this.listenerProvider = listenerProvider;
        this.configProvider = configProvider;
    }

    public static OnboardingFactory create(a_2<PersistentDataStore> sessionProvider, a_2<FontLoader> listenerProvider, a_2<AppConfig2> configProvider) {
        return new OnboardingFactory(sessionProvider, listenerProvider, configProvider);
    }

    /**
     * The three providers are read once here, so the manager holds the values current at creation
     * and does not see later changes.
     */
    public static OnboardingManager newInstance(a_2<PersistentDataStore> sessionProvider, a_2<FontLoader> listenerProvider, a_2<AppConfig2> configProvider) {
        return new OnboardingManager(sessionProvider.get(), listenerProvider.get(), configProvider.get());
    }

    @Override
    public OnboardingManager get() {
        // Each get builds a new OnboardingManager from the stored providers.
        return newInstance(sessionProvider, listenerProvider, configProvider);
    }
}
