package com.raltalor.purple.android.app.purple.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.ui.ListenerRegistry;

import javax.inject.Provider;

/**
 * Dagger factory for the ListenerRegistry produced by PresenterModule.createTracker.
 */
public final class TrackerFactory implements Factory<ListenerRegistry> {

    private final PresenterModule presenterModule;

    private final Provider<TrackingManager> trackerProvider;

    public TrackerFactory(PresenterModule presenterModule, Provider<TrackingManager> trackerProvider) {
        this.presenterModule = presenterModule;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public ListenerRegistry get() {
        return provideTracker(presenterModule, trackerProvider);
    }

    /**
     * Resolves the TrackingManager on every call, so scoping depends on that provider.
     */
    public static ListenerRegistry provideTracker(PresenterModule instance, Provider<TrackingManager> trackerProvider) {
        return provideTracker(instance, trackerProvider.get());
    }

    /**
     * A null tracker from the module raises a NullPointerException here rather than later.
     */
    public static ListenerRegistry provideTracker(PresenterModule instance, TrackingManager trackingManager) {
        return Preconditions.checkNotNull(instance.createTracker(trackingManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
