/*
 * Application entry point that sets global RxJava error and scheduler handling, configures
 * optional crash reporting, and builds the dependency component that injects this object. At
 * creation it first sets up crash reporting, then builds the component, then asynchronously starts
 * the content manager. After that it registers three initialization phases, local, remote and
 * modules, in that order, and starts them on an IO thread. The component is built lazily under a
 * lock, so getComponent and onCreate share one instance whichever runs first. The object also acts
 * as the kiosk navigator that opens stored content in the presenter activity.
 */
package com.raltalor.purple.android.app.purple;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.WarningLog;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;
import com.raltalor.purple.android.app.purple.initialization.InitializationPhase;
import com.raltalor.purple.android.app.purple.kiosk.KioskNavigator;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.app.purple.push.FirebaseService;
import com.raltalor.purple.android.app.purple.push.PushNotificationHandler;
import com.raltalor.purple.android.app.purple.rating.RatingManager;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.di.fragmentutil.ActivityFinishHelper;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.PageSource;

import io.fabric.sdk.android.Fabric;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Provider;

import net.hockeyapp.android.metrics.MetricsManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurpleApplication extends Application implements KioskNavigator, PurpleComponent {

    private static final Logger logger = LoggerFactory.getLogger(PurpleApplication.class);

    static {
        // The main-thread scheduler is created from the main looper with the async flag set. This
        // runs once, when the class loads, before any Rx work in the app.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(schedulerCallable -> AndroidSchedulers.from(Looper.getMainLooper(), true));
        RxJavaPlugins.setErrorHandler(throwable -> {
            Throwable cause = throwable;
            // RxJava wraps errors that have no subscriber left to receive them, so the real cause
            // is unwrapped first.
            if (throwable instanceof UndeliverableException) {
                cause = throwable.getCause();
            }
            // I/O and interrupt failures are expected after a subscriber has gone away, so they
            // are ignored.
            if (cause instanceof IOException) {
                // fine
            } else if (cause instanceof InterruptedException) {
                // fine
            } else if (cause instanceof NullPointerException || cause instanceof IllegalArgumentException) {
                // that is a bug in the application, let the current threads exception
                // handler deal with this
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), cause);
            } else if (cause instanceof IllegalStateException) {
                // that is a bug in the application, let the current threads exception
                // handler deal with this
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), cause);
            } else {
                // Any other cause is recorded with the full stack trace in the warning log, then
                // rethrown wrapped in a RuntimeException.
                StringWriter stringWriter = new StringWriter();
                try (PrintWriter pw = new PrintWriter(stringWriter)) {
                    throwable.printStackTrace(pw);
                    WarningLog.INSTANCE.addWarning(String.format("Undeliverable exception received: %s:\n%s", cause, stringWriter));
                }
                logger.warn("Undeliverable exception received, not sure what to do:", cause);
                // in doubt => crash
                throw new RuntimeException(throwable);
            }
        });
    }

    @Inject
    protected Provider<NamedInitializer> identifierProvider;

    @Inject
    protected Provider<AppStatusManager> statusProvider;

    @Inject
    protected Provider<ResourceManager> remoteStatusProvider;

    @Inject
    protected KioskContext kioskManager;

    @Inject
    protected Provider<PageSource> kioskProvider;

    @Inject
    protected Provider<StorageAwareHost> accessProvider;

    @Inject
    protected Provider<PushManager> pushManagerProvider;

    @Inject
    protected PushNotificationHandler pushHandler;

    @Inject
    protected DownloadNotifier moduleProvider;

    @Inject
    protected ActionUrlRouter moduleSettings;

    @Inject
    protected Provider<AppConfig> configProvider;

    @Inject
    protected AppInitializationManager initializationManager;

    @Inject
    protected RatingManager tracker;

    @Inject
    protected FirebaseService settings;

    private PurpleApplicationComponent appComponent;

    /**
     * Created with this application and handed to the crash manager when crash reporting is
     * registered.
     */
    private final CrashDescriptionProvider crashManagerListener = new CrashDescriptionProvider(this);

    /**
     * Crash reporter setup never stops startup. Any exception is logged and swallowed.
     */
    private void enableCrashReporting() {
        try {
            if (isCrashReportingEnabled()) {
                logger.debug("enableCrashReporting -> crash reporting enabled");
                initCrashlytics();
                enableHockeyReporting(this);
            } else {
                logger.debug("enableCrashReporting -> crash reporting disabled");
            }
        } catch (Exception e) {
            logger.warn("Error initializing crash reporters", e);
        }
    }

    private void initCrashlytics() {
        try {
            if (getResources().getBoolean(FeatureFlags.reporting_crashlytics_enabled)) {
                logger.debug("Firebase Crashlytics enabled");
                // The keys below tag each crash with app, kit and engine versions, server, locale
                // and the always-finish-activities developer setting. This makes reports from
                // different builds and devices easy to tell apart.
                Fabric.with(this, new Crashlytics());

                Crashlytics crashlytics = Crashlytics.getInstance();
                crashlytics.core.setString("app_id", getString(PurpleResourceIds.app_id));
                crashlytics.core.setString("app_version", getString(PurpleResourceIds.app_version));
                crashlytics.core.setString("app_mode", getString(PurpleResourceIds.mode));
                crashlytics.core.setString("pk_version", getString(PurpleResourceIds.purple_kiosk_version));
                crashlytics.core.setString("pk_scm_version", getString(PurpleResourceIds.purplekit_scm_version));
                crashlytics.core.setString("ste_version", getString(PurpleResourceIds.storytelling_version));
                crashlytics.core.setString("ste_scm_version", getString(PurpleResourceIds.storytelling_scm_version));
                crashlytics.core.setString("server", getString(PurpleResourceIds.base_url));
                crashlytics.core.setString("locale", Locale.getDefault().toString());
                crashlytics.core.setBool("android_always_finish_activities", ActivityFinishHelper.isAlwaysFinishActivitiesEnabled(this));
            }
        } catch (Exception e) {
            logger.warn("Error initializing crashlytics", e);
        }
    }

    private synchronized void initAppComponent() {
        if (appComponent == null) {
            PurpleApplicationComponent.Builder builder = AppComponentImpl.builder();
            builder.setApplication(this);
            appComponent = builder.build();
            appComponent.inject(this);
        }
    }

    private boolean isCrashReportingEnabled() {
        SharedPreferences preferences = getSharedPreferences("app_settings", MODE_PRIVATE);
        // The setting is stored as a string and is enabled when it is missing. Boolean.valueOf is
        // true only for "true", ignoring case, so a value such as "yes" disables reporting.
        return Boolean.valueOf(preferences.getString(getString(PurpleResourceIds.pref_tracking_enabled), Boolean.toString(true)));
    }

    private void updateCrashlyticsUser() {
        // The device id is attached only when both the feature flag and the user setting allow
        // crash reporting. It needs identifierProvider, so it must run after initAppComponent.
        if (getResources().getBoolean(FeatureFlags.reporting_crashlytics_enabled) && isCrashReportingEnabled()) {
            String deviceId = identifierProvider.get().getName();
            Crashlytics crashlytics = Crashlytics.getInstance();
            crashlytics.core.setString("device_id", deviceId);
            Crashlytics.setUserIdentifier(deviceId);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is enabled first, so failures in the steps that follow can already be
        // reported.
        enableCrashReporting();
        ByteFormatter.install(this);
        logger.warn("Creating purple app with version: {} ({})", getString(PurpleResourceIds.purplekit_version), getString(PurpleResourceIds.purplekit_scm_version));
        initAppComponent();
        updateCrashlyticsUser();
        // The content manager must finish initializing before any phase is added. A failure at any
        // point goes to onInitializationFailed instead of the phases starting.
        AndroidContentManager.getInstance(this)
                .initialize()
                .andThen(io.reactivex.Completable.fromAction(() -> {
                    // local initialization phase
                    InitializationPhase localPhase = new InitializationPhase("local");
                    localPhase.addTask(new CalligraphyInitializer());
                    localPhase.addTask(new WebViewDebugInitializer(this));
                    localPhase.addTask(new AppInitializer(identifierProvider));
                    initializationManager.addPhase(localPhase);

                    // remote initialization phase
                    InitializationPhase remotePhase = new InitializationPhase("remote");
                    remotePhase.addTask(new AppStatusInitializer(statusProvider));
                    remotePhase.addTask(new DynamicConfigInitializer(statusProvider, configProvider));
                    remotePhase.addTask(new ResourceUpdateTask(remoteStatusProvider));
                    initializationManager.addPhase(remotePhase);

                    // module initialization phase
                    InitializationPhase modulesPhase = new InitializationPhase("modules");
                    modulesPhase.addTask(new PushListenerInitializer(pushManagerProvider, pushHandler));
                    modulesPhase.addTask(new KioskInitializer(kioskManager));
                    modulesPhase.addTask(new ActivityCallbacksInitializer(this, kioskProvider));
                    initializationManager.addPhase(modulesPhase);

                    // Start is called only after all three phases are registered.
                    initializationManager.start();
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        () -> logger.debug("App initialization finished"),
                        PurpleApplication::onInitializationFailed
                );
    }

    @Override
    public void onLowMemory() {
        logger.info("onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        logger.info("onTrimMemory[level={}]", level);
        super.onTrimMemory(level);
    }

    /**
     * The failure is logged, then rethrown wrapped in a RuntimeException.
     */
    static void onInitializationFailed(Throwable throwable) throws Exception {
        logger.error("Could not initialize application: {}", throwable.getMessage(), throwable);
        throw new RuntimeException("Could not initialize application", throwable);
    }

    @Override
    public KioskContext getKioskModule() {
        return kioskManager;
    }

    @SuppressLint("CheckResult")
    @Override
    public void openContent(Activity activity, String uuid, Integer favoriteId, String page, Bundle extras, TransitionType transitionType) {
        StorageAwareHost access = accessProvider.get();
        // Stored content is opened only if it exists. An id that no longer has content is removed
        // from storage instead. The result of subscribe is not kept, so the check cannot be
        // cancelled.
        access.exists(uuid).subscribe(
                has -> {
                    if (has) {
                        PurpleApplication app = PurpleApplication.this;
                        // The intent is built with the application context but started from the
                        // given activity, so the transition animation applies to that activity.
                        Intent intent = PurplePresenterActivity.createIntent(app, uuid, favoriteId, page, extras, transitionType);
                        ActivityResolver.startActivityWithTransition(activity, intent, transitionType);
                    } else {
                        access.remove(uuid);
                    }
                },
                error -> logger.warn("Error while checking for access to open content with id {}:", uuid, error)
        );
    }

    private void enableHockeyReporting(PurpleApplication application) {
        try {
            Resources resources = application.getResources();
            if (resources.getBoolean(FeatureFlags.reporting_hockey_enabled)) {
                String hid = resources.getString(PurpleResourceIds.reporting_hockey_api_key);
                // Hockey crash and metrics reporting are registered only when the feature flag is
                // on and an app identifier is set. An empty identifier only logs a warning.
                if (!TextUtils.isEmpty(hid)) {
                    logger.debug("Hockey crash reporting enabled");
                    net.hockeyapp.android.CrashManager.register(application, hid, crashManagerListener);
                    MetricsManager.register(application, hid);
                } else {
                    logger.warn("Hockey is enabled but no valid app identifier is configured");
                }
            }
        } catch (Exception e) {
            logger.warn("Error initializing hockey", e);
        }
    }

    @Override
    public PurpleApplicationComponent getComponent() {
        // The component may be asked for before onCreate has built it, so it is built lazily here.
        initAppComponent();
        return appComponent;
    }

}
