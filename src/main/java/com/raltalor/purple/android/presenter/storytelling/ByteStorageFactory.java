/*
 * Dagger factory that supplies a ByteStorage by returning whatever the StorytellingIntentHelper's
 * getSettings yields, asked again on every get through the static proxy.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ByteStorage;

public final class ByteStorageFactory implements Factory<ByteStorage> {
    /**
     * Helper given at construction and used by every get.
     */
    private final StorytellingIntentHelper helper;

    public ByteStorageFactory(StorytellingIntentHelper helper) {
        this.helper = helper;
    }

    @Override
    public ByteStorage get() {
        return proxyProvideByteStorage(helper);
    }

    public static ByteStorageFactory create(StorytellingIntentHelper helper) {
        return new ByteStorageFactory(helper);
    }

    public static ByteStorage proxyProvideByteStorage(StorytellingIntentHelper helper) {
        return provideByteStorage(helper);
    }

    public static ByteStorage provideByteStorage(StorytellingIntentHelper helper) {
        // A null settings object fails here with a NullPointerException instead of reaching the
        // injected class.
        return Preconditions.checkNotNull(helper.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
