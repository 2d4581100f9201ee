/*
 * Declares the application-level object graph. The Builder takes the Application and must have it
 * before build(). The accessors expose objects shared across the app, the inject methods fill
 * fields of the Application, the FCM service and the install receiver, and
 * getActivityComponentBuilder starts each activity's graph.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.push.FcmIntentService;
import com.raltalor.purple.android.app.purple.tracking.InstallReceiver;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.PageSource;

/**
 * The application graph: the singletons the app shares, the injection of the Application and its
 * services, and the builder of the per-activity components.
 */
public interface PurpleApplicationComponent {

    PageSource getPresenterManager();

    AppConfig getAppConfig();

    KioskContext getKioskContext();

    TrackingManager getTrackingManager();

    /**
     * Activity components come from this builder on the application graph rather than being built
     * on their own.
     */
    ActivityComponent.Builder getActivityComponentBuilder();

    PurpleApplication inject(PurpleApplication application);

    /**
     * This returns void, unlike inject, so the caller goes on using the instance it passed in.
     */
    void injectFcmIntentService(FcmIntentService fcmIntentService);

    void injectInstallReceiver(InstallReceiver installReceiver);

    interface Builder {
        /**
         * The Application every application-scoped object is built for; required before build.
         */
        Builder setApplication(Application application);

        PurpleApplicationComponent build();
    }
}
