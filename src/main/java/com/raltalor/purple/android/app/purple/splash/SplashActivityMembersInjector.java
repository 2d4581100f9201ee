/*
 * Sets SplashActivity's package-visible initializationManager field through a static method. The
 * activity uses that manager in handleInitializationState, retryInitialization and onStop, so the
 * assignment has to happen before onStart.
 */
package com.raltalor.purple.android.app.purple.splash;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class SplashActivityMembersInjector {

    public SplashActivityMembersInjector(
        Provider<AppStatusManager> appStatusManagerProvider,
        Provider<ActionUrlManager> actionUrlManagerProvider,
        Provider<AppConfig> appConfigProvider,
        Provider<TrackingManager> insightsManagerProvider,
        Provider<ResourceManager> resourceManagerProvider,
        Provider<KioskContext> kioskContextProvider,
        Provider<AppInitializationManager> appInitializationManagerProvider
    ) {}

    /**
     * Static, so no injector instance is needed; only the initialization manager is assigned, and
     * any earlier value is overwritten.
     */
    public static void inject(
        SplashActivity splashActivity, AppInitializationManager initializationManager
    ) {
        splashActivity.initializationManager = initializationManager;
    }
}
