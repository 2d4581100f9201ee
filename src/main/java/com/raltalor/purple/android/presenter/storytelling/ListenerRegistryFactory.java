package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.ui.ListenerRegistry;

/**
 * Dagger factory for ListenerRegistry. Its value comes from helper.getLoginManager(), not from a
 * method named after the registry.
 */
public final class ListenerRegistryFactory implements Factory<ListenerRegistry> {
    private final StorytellingIntentHelper helper;

    public ListenerRegistryFactory(StorytellingIntentHelper helper) {
        this.helper = helper;
    }

    @Override
    public ListenerRegistry get() {
        return proxyProvideListenerRegistry(helper);
    }

    public static ListenerRegistryFactory create(StorytellingIntentHelper helper) {
        return new ListenerRegistryFactory(helper);
    }

    public static ListenerRegistry proxyProvideListenerRegistry(StorytellingIntentHelper helper) {
        return provideListenerRegistry(helper);
    }

    public static ListenerRegistry provideListenerRegistry(StorytellingIntentHelper helper) {
        // Throws a NullPointerException with this message if getLoginManager returns null.
        return Preconditions.checkNotNull(helper.getLoginManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
