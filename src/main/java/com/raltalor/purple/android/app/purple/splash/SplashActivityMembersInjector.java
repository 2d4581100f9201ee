package com.raltalor.purple.android.app.purple.splash;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import f.a.a_2;

/**
 * Field injector for SplashActivity. Of all the providers the constructor accepts, only the
 * initialization manager is actually assigned.
 */
public final class SplashActivityMembersInjector {

    public SplashActivityMembersInjector(
        a_2<AppStatusManager> appStatusManagerProvider,
        a_2<ActionUrlManager> actionUrlManagerProvider,
        a_2<AppConfig> appConfigProvider,
        a_2<TrackingManager> insightsManagerProvider,
        a_2<ResourceManager> resourceManagerProvider,
        a_2<KioskContext> kioskContextProvider,
        a_2<AppInitializationManager> appInitializationManagerProvider
    ) {}

    public static void inject(
        SplashActivity splashActivity, AppInitializationManager initializationManager
    ) {
        // Writes the package-private field directly, so the field must not become private.
        splashActivity.initializationManager = initializationManager;
    }
}
