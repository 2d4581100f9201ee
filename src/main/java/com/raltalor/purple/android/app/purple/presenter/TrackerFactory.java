/*
 * Builds an EventTracker as a Dagger factory by taking one TrackingManager from its provider and
 * passing it to PresenterModule.createTracker, which wraps it in a PresenterTrackingDelegate.
 */
package com.raltalor.purple.android.app.purple.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.ui.EventTracker;

import javax.inject.Provider;

/**
 * Dagger factory for the EventTracker produced by PresenterModule.createTracker.
 */
public final class TrackerFactory implements Factory<EventTracker> {

    private final PresenterModule presenterModule;

    private final Provider<TrackingManager> trackerProvider;

    public TrackerFactory(PresenterModule presenterModule, Provider<TrackingManager> trackerProvider) {
        this.presenterModule = presenterModule;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public EventTracker get() {
        return provideTracker(presenterModule, trackerProvider);
    }

    public static EventTracker provideTracker(PresenterModule instance, Provider<TrackingManager> trackerProvider) {
        return provideTracker(instance, trackerProvider.get());
    }

    /**
     * Each call wraps the manager in a new delegate; a null from createTracker ends in a
     * NullPointerException carrying the message instead of a null tracker.
     */
    public static EventTracker provideTracker(PresenterModule instance, TrackingManager trackingManager) {
        return Preconditions.checkNotNull(instance.createTracker(trackingManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
