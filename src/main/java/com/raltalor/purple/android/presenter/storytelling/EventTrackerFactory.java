/*
 * Supplies the EventTracker held by a StorytellingIntentHelper. get calls
 * proxyProvideEventTracker, which forwards to provideEventTracker, where the result of
 * helper.getEventTracker is checked against null.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.ui.EventTracker;

/**
 * Dagger factory for EventTracker. Its value comes from helper.getEventTracker(), not from a
 * method named after the tracker.
 */
public final class EventTrackerFactory implements Factory<EventTracker> {
    /**
     * Set once; a null helper fails only when get reaches getEventTracker.
     */
    private final StorytellingIntentHelper helper;

    public EventTrackerFactory(StorytellingIntentHelper helper) {
        this.helper = helper;
    }

    @Override
    public EventTracker get() {
        return proxyProvideEventTracker(helper);
    }

    /**
     * Static alternative to the constructor; it builds a new factory on every call.
     */
    public static EventTrackerFactory create(StorytellingIntentHelper helper) {
        return new EventTrackerFactory(helper);
    }

    public static EventTracker proxyProvideEventTracker(StorytellingIntentHelper helper) {
        return provideEventTracker(helper);
    }

    public static EventTracker provideEventTracker(StorytellingIntentHelper helper) {
        // Throws a NullPointerException with this message if getEventTracker returns null.
        return Preconditions.checkNotNull(helper.getEventTracker(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
