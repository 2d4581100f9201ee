package com.raltalor.purple.android.app.purple.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;
import com.raltalor.purple.android.app.purple.tracking.analytics.events.AppBackgroundEvent;
import com.raltalor.purple.android.app.purple.tracking.analytics.events.AppForegroundEvent;
import com.raltalor.purple.android.app.purple.tracking.analytics.events.AppStartEvent;
import com.raltalor.purple.android.app.purple.tracking.analytics.events.AppStopEvent;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import mu.KLogging;

@Metadata(d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\r\b\u0007\u0018\0 $2\u00020\u00012\u00020\u0002:\u0001$B\u0017\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u001a\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u00162\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\u0010\u0010\u0019\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u001a\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u001b\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u001a\u0010\u001c\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u00162\b\u0010\u001d\u001a\u0004\u0018\u00010\u0018H\u0016J\u0010\u0010\u001e\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u001f\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010 \u001a\u00020\u0014H\u0002J\b\u0010!\u001a\u00020\u0014H\u0002J\b\u0010\"\u001a\u00020\u0014H\u0002J\b\u0010#\u001a\u00020\u0014H\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\r\u001a\b\u0012\u0004\u0012\u00020\f0\u000e8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000f\u0010\u0010R\u000e\u0010\u0011\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006%", d2 = {"Lcom/raltalor/purple/android/app/purple/lifecycle/DefaultAppLifecycleService;",
        "Lcom/raltalor/purple/android/app/lifecycle/AppLifecycleService;",
        "Landroid/app/Application$ActivityLifecycleCallbacks;", "application", "Landroid/app/Application;",
        "trackingManager", "Lcom/raltalor/purple/android/app/tracking/TrackingManager;",
        "(Landroid/app/Application;Lcom/raltalor/purple/android/app/tracking/TrackingManager;)V", "createdActivities",
        "Ljava/util/concurrent/atomic/AtomicInteger;", "eventSubject", "Lio/reactivex/subjects/PublishSubject;",
        "Lcom/raltalor/purple/android/app/lifecycle/AppLifecycleEvent;", "lifecycleEvents", "Lio/reactivex/Observable;",
        "getLifecycleEvents", "()Lio/reactivex/Observable;", "resumedActivities", "startedActivities",
        "onActivityCreated", "", "activity", "Landroid/app/Activity;", "savedInstanceState", "Landroid/os/Bundle;",
        "onActivityDestroyed", "onActivityPaused", "onActivityResumed", "onActivitySaveInstanceState", "outState",
        "onActivityStarted", "onActivityStopped", "onAppPaused", "onAppResumed", "onAppStarted", "onAppStopped",
        "Companion", "app-purple_release"}, mv = {1, 1, 16})
public final class DefaultAppLifecycleService implements AppLifecycleSource, Application.ActivityLifecycleCallbacks {
    public static final Companion Companion = new Companion(null);
    private final AtomicInteger createdActivities = new AtomicInteger(0);
    private final PublishSubject<AppLifecycleEvent> eventSubject;
    private final AtomicInteger resumedActivities = new AtomicInteger(0);
    private final AtomicInteger startedActivities = new AtomicInteger(0);
    private boolean changingConfigurations;
    private boolean recreating;
    private final TrackingManager trackingManager;

    public static final class Companion extends KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public DefaultAppLifecycleService(Application application, TrackingManager trackingManager) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(trackingManager, "trackingManager");
        this.trackingManager = trackingManager;
        PublishSubject<AppLifecycleEvent> subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create()");
        this.eventSubject = subject;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Observable<AppLifecycleEvent> getEvents() {
        Observable<AppLifecycleEvent> events = this.eventSubject.hide();
        Intrinsics.checkExpressionValueIsNotNull(events, "eventSubject.hide()");
        return events;
    }

    private final void notifyAppStarted() {
        Companion.getLogger().debug(() -> "onAppStarted");
        this.trackingManager.trackEvent(new AppStartEvent());
        this.eventSubject.onNext(AppLifecycleEvent.Started.INSTANCE);
    }

    private final void notifyAppResumed() {
        Companion.getLogger().debug(() -> "onAppResumed");
        this.trackingManager.trackEvent(new AppForegroundEvent());
        this.eventSubject.onNext(AppLifecycleEvent.Resumed.INSTANCE);
    }

    private final void notifyAppPaused() {
        Companion.getLogger().debug(() -> "onAppPaused");
        this.trackingManager.trackEvent(new AppBackgroundEvent());
        this.eventSubject.onNext(AppLifecycleEvent.Paused.INSTANCE);
    }

    private final void notifyAppStopped() {
        Companion.getLogger().debug(() -> "onAppStopped");
        this.trackingManager.trackEvent(new AppStopEvent());
        this.eventSubject.onNext(AppLifecycleEvent.Stopped.INSTANCE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Companion.getLogger().trace(() -> "onActivityCreated[activity=" + activity + "]");
        if (this.createdActivities.getAndIncrement() == 0 && !this.recreating) {
            notifyAppStarted();
        }
        this.recreating = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Companion.getLogger().trace(() -> "onActivityDestroyed[activity=" + activity + "]");
        if (activity.isChangingConfigurations()) {
            this.recreating = true;
        }
        if (this.createdActivities.decrementAndGet() == 0 && activity.isFinishing() && !activity.isChangingConfigurations()) {
            notifyAppStopped();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Companion.getLogger().trace(() -> "onActivityPaused[activity=" + activity + "]");
        this.resumedActivities.decrementAndGet();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Companion.getLogger().trace(() -> "onActivityResumed[activity=" + activity + "]");
        this.resumedActivities.incrementAndGet();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Companion.getLogger().trace(() -> "onActivityStarted[activity=" + activity + "]");
        int created = this.createdActivities.get();
        int startedBefore = this.startedActivities.getAndIncrement();
        int resumed = this.resumedActivities.get();
        boolean isSplash = activity instanceof SplashActivity;
        // The splash screen starting does not count as the app coming back to the foreground
        if (created >= 1 && startedBefore == 0 && resumed == 0 && !isSplash && !this.changingConfigurations) {
            notifyAppResumed();
        }
        this.changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Companion.getLogger().trace(() -> "onActivityStopped[activity=" + activity + "]");
        int resumed = this.resumedActivities.get();
        int created = this.createdActivities.get();
        this.startedActivities.decrementAndGet();
        if (activity.isChangingConfigurations()) {
            this.changingConfigurations = true;
        }
        if (resumed == 0 && !activity.isFinishing() && created > 0 && !activity.isChangingConfigurations()) {
            notifyAppPaused();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }
}
