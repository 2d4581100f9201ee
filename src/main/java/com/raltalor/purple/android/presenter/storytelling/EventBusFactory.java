/*
 * Supplies the EventBus from the static StorytellingServiceModule.provideEventBus. The factory
 * holds no state, so one shared INSTANCE serves every caller and get runs the provide and
 * provideChecked chain.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.psdev.asyncotto.EventBus;

/**
 * Stateless singleton factory for the event bus from the storytelling service module.
 */
public final class EventBusFactory implements Factory<EventBus> {

    private static final EventBusFactory INSTANCE = new EventBusFactory();

    public static EventBusFactory getInstance() {
        return INSTANCE;
    }

    public static EventBus provide() {
        return provideChecked();
    }

    public static EventBus provideChecked() {
        // A null from the module fails here with this message.
        return Preconditions.checkNotNull(StorytellingServiceModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public EventBus get() {
        // Each get asks the module again; any sharing of the bus comes from the module.
        return provide();
    }
}
