/*
 * Takes three collaborators in its constructor and keeps them in final fields: the
 * PersistentDataStore as session, the FontLoader as resources and the AppConfig as config. It
 * exposes none of them and has no methods.
 */
package com.raltalor.purple.android.app.purple.onboarding;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.persistence.PersistentDataStore;

/**
 * Holds what the onboarding needs: the session store, the app resources and the app config.
 */
public final class OnboardingManager {
    private final PersistentDataStore session;
    private final FontLoader resources;
    private final AppConfig config;

    public OnboardingManager(PersistentDataStore session, FontLoader resources, AppConfig config) {
        this.session = session;
        this.resources = resources;
        this.config = config;
    }
}
