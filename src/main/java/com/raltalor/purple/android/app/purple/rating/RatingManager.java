package com.raltalor.purple.android.app.purple.rating;

import com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.persistence.PersistentDataService;
import com.raltalor.purple.android.di.fragmentutil.DeviceUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\t\n\u0002\b\u0002\b\u0007\u0018\0 \u001b2\u00020\u0001:\u0001\u001bB\u001f\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u0013\u001a\u00020\u0014H\u0002J\b\u0010\u0015\u001a\u00020\rH\u0002J\b\u0010\u0016\u001a\u00020\u0014H\u0002J\b\u0010\u0017\u001a\u00020\rH\u0002J\u0006\u0010\u0018\u001a\u00020\rJ\f\u0010\u0019\u001a\u00020\u000f*\u00020\u001aH\u0002R\u0016\u0010\t\u001a\n \u000b*\u0004\u0018\u00010\n0\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c", d2 = {"Lcom/raltalor/purple/android/app/purple/rating/RatingManager;", "", "persistentDataService", "Lcom/raltalor/purple/android/commons/persistence/PersistentDataService;", "appConfigurationManager", "Lcom/raltalor/purple/android/app/purple/config/AppConfigurationManager;", "appLifecycleService", "Lcom/raltalor/purple/android/app/lifecycle/AppLifecycleService;", "(Lcom/raltalor/purple/android/commons/persistence/PersistentDataService;Lcom/raltalor/purple/android/app/purple/config/AppConfigurationManager;Lcom/raltalor/purple/android/app/lifecycle/AppLifecycleService;)V", "appVersion", "", "kotlin.jvm.PlatformType", "enabled", "", "initialDays", "", "initialSessions", "repeatingDays", "repeatingSessions", "checkVersion", "", "daysCriteria", "newSession", "sessionsCriteria", "shouldShowDialog", "daysPast", "", "Companion", "app-purple_release"}, mv = {1, 1, 16})
public final class RatingManager {
    private static final String RATING_PREF_FIRST_START = "RATING_PREF_FIRST_START";
    private static final String RATING_PREF_LAST_SHOWN = "RATING_PREF_LAST_SHOWN";
    private static final String RATING_PREF_SESSIONS = "RATING_PREF_SESSIONS";
    private static final String RATING_PREF_VERSION = "RATING_PREF_VERSION";
    private final String appVersion;
    private final boolean enabled;
    private final int initialDays;
    private final int initialSessions;
    private final PersistentDataService persistentDataService;
    private final int repeatingDays;
    private final int repeatingSessions;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RatingManager(PersistentDataService persistentDataService, AppConfig appConfigurationManager, AppLifecycleSource appLifecycleService) {
        this.persistentDataService = persistentDataService;
        this.enabled = appConfigurationManager.isAppRatingEnabled() && !DeviceUtils.isExcludedFromStoreRating();
        this.initialDays = appConfigurationManager.getRatingInitialDays();
        this.repeatingDays = appConfigurationManager.getRatingRepeatingDays();
        this.initialSessions = appConfigurationManager.getRatingInitialSessions();
        this.repeatingSessions = appConfigurationManager.getRatingRepeatingSessions();
        this.appVersion = appConfigurationManager.getAppVersion();
        if (this.enabled) {
            checkVersion();
            // Every resumed or started event counts as a new session
            appLifecycleService.getEvents().subscribeOn(Schedulers.io()).filter(LifecycleEventFilter.INSTANCE)
                    .subscribe(new Consumer<AppLifecycleEvent>() {
                @Override
                public final void accept(AppLifecycleEvent event) {
                    RatingManager.onResume(RatingManager.this);
                }
            });
        }
    }

    public static final void onResume(RatingManager ratingManager) {
        ratingManager.newSession();
    }

    // Resets the rating counters whenever the app version changes
    private final void checkVersion() {
        if (!Intrinsics.areEqual(this.persistentDataService.restore(RATING_PREF_VERSION, (String) null), this.appVersion)) {
            this.persistentDataService.remove(RATING_PREF_SESSIONS);
            this.persistentDataService.remove(RATING_PREF_LAST_SHOWN);
            this.persistentDataService.store(RATING_PREF_VERSION, this.appVersion);
            this.persistentDataService.store(RATING_PREF_FIRST_START, System.currentTimeMillis());
        }
    }

    private final boolean daysCriteria() {
        long lastShown = this.persistentDataService.restore(RATING_PREF_LAST_SHOWN, 0L);
        return lastShown == 0 ? daysPast(this.persistentDataService.restore(RATING_PREF_FIRST_START, System.currentTimeMillis())) > this.initialDays : daysPast(lastShown) > this.repeatingDays;
    }

    private final void newSession() {
        this.persistentDataService.store(RATING_PREF_SESSIONS, this.persistentDataService.restore(RATING_PREF_SESSIONS, 0) + 1);
    }

    private final boolean sessionsCriteria() {
        long lastShown = this.persistentDataService.restore(RATING_PREF_LAST_SHOWN, 0L);
        int sessions = this.persistentDataService.restore(RATING_PREF_SESSIONS, 0);
        return lastShown == 0 ? sessions > this.initialSessions : sessions > this.repeatingSessions;
    }

    public final boolean shouldShowDialog() {
        if (this.enabled) {
            boolean sessionsMet = sessionsCriteria();
            boolean daysMet = daysCriteria();
            if (sessionsMet && daysMet) {
                this.persistentDataService.store(RATING_PREF_LAST_SHOWN, System.currentTimeMillis());
                this.persistentDataService.store(RATING_PREF_SESSIONS, 0);
                return true;
            }
        }
        return false;
    }

    // Number of days (rounded up) elapsed since the given timestamp
    private final int daysPast(long $this$daysPast) {
        return (int) Math.ceil(((double) (System.currentTimeMillis() - $this$daysPast)) / ((double) TimeUnit.DAYS.toMillis(1)));
    }
}
