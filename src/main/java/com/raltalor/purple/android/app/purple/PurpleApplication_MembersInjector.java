/*
 * Writes each dependency straight into a field of PurpleApplication, one static method per field.
 * These writes compile only while the fields are non-private and reachable from this package. Some
 * fields receive Providers, which the application resolves later, and others receive instances
 * fixed at injection time. The methods are independent and can run in any order, but each
 * overwrites its field unconditionally, so a second call replaces the first value.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;
import com.raltalor.purple.android.app.purple.push.FirebaseService;
import com.raltalor.purple.android.app.purple.push.PushNotificationHandler;
import com.raltalor.purple.android.app.purple.rating.RatingManager;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.PageSource;

import javax.inject.Provider;

/**
 * Sets the Application's injected fields.
 */
public final class PurpleApplication_MembersInjector {

    public static void injectAppConfigProvider(PurpleApplication instance, Provider<AppConfig> appConfigProvider) {
        instance.configProvider = appConfigProvider;
    }

    public static void injectUserManagerProvider(PurpleApplication instance, Provider<NamedInitializer> userManagerProvider) {
        // The NamedInitializer provider lands in identifierProvider; when tracing its use, search
        // by the field name, not the method name.
        instance.identifierProvider = userManagerProvider;
    }

    public static void injectAppStatusManagerProvider(PurpleApplication instance, Provider<AppStatusManager> appStatusManagerProvider) {
        instance.statusProvider = appStatusManagerProvider;
    }

    public static void injectResourceManagerProvider(PurpleApplication instance, Provider<ResourceManager> resourceManagerProvider) {
        // The ResourceManager provider is stored in remoteStatusProvider.
        instance.remoteStatusProvider = resourceManagerProvider;
    }

    public static void injectPresenterManagerProvider(PurpleApplication instance, Provider<PageSource> presenterManagerProvider) {
        // The PageSource provider is stored in kioskProvider.
        instance.kioskProvider = presenterManagerProvider;
    }

    public static void injectStorageAwareHostProvider(PurpleApplication instance, Provider<StorageAwareHost> storageAwareHostProvider) {
        // The StorageAwareHost provider is stored in accessProvider.
        instance.accessProvider = storageAwareHostProvider;
    }

    public static void injectPushManagerProvider(PurpleApplication instance, Provider<PushManager> pushManagerProvider) {
        instance.pushManagerProvider = pushManagerProvider;
    }

    public static void injectKioskContext(PurpleApplication instance, KioskContext kioskContext) {
        // kioskManager receives the KioskContext instance itself, not a provider.
        instance.kioskManager = kioskContext;
    }

    public static void injectApplicationObserver(PurpleApplication instance, DownloadNotifier downloadNotifier) {
        // The DownloadNotifier is stored in moduleProvider.
        instance.moduleProvider = downloadNotifier;
    }

    public static void injectActionUrlRouter(PurpleApplication instance, ActionUrlRouter actionUrlRouter) {
        // The ActionUrlRouter is stored in moduleSettings.
        instance.moduleSettings = actionUrlRouter;
    }

    public static void injectPushHandler(PurpleApplication instance, PushNotificationHandler pushHandler) {
        instance.pushHandler = pushHandler;
    }

    public static void injectAppInitializationManager(PurpleApplication instance, AppInitializationManager appInitializationManager) {
        instance.initializationManager = appInitializationManager;
    }

    public static void injectRatingManager(PurpleApplication instance, RatingManager ratingManager) {
        // The RatingManager is stored in tracker.
        instance.tracker = ratingManager;
    }

    public static void injectPushNotificationManager(PurpleApplication instance, FirebaseService firebaseService) {
        // The FirebaseService is stored in settings.
        instance.settings = firebaseService;
    }
}
