/*
 * Supplies a ContentManager to Dagger by resolving a KioskContext and handing it to the module's
 * provide method. The static helpers let generated code get the same result without holding a
 * factory instance.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ContentManager. It delegates to ApiModule.provideContentManager using the
 * kiosk context.
 */
public final class ContentProvider_Factory implements Factory<ContentManager> {
    /**
     * Resolved again on every get call, never stored.
     */
    private final Provider<KioskContext> kioskContextProvider;

    public ContentProvider_Factory(Provider<KioskContext> kioskContextProvider) {
        this.kioskContextProvider = kioskContextProvider;
    }

    @Override
    public ContentManager get() {
        // Each call builds the result anew; any caching or scoping is left to whatever provider
        // the factory is given.
        return provideFromProvider(kioskContextProvider);
    }

    public static ContentProvider_Factory create(Provider<KioskContext> kioskContextProvider) {
        return new ContentProvider_Factory(kioskContextProvider);
    }

    public static ContentManager provideFromProvider(Provider<KioskContext> kioskContextProvider) {
        return provideContentManager(kioskContextProvider.get());
    }

    public static ContentManager provideContentManager(KioskContext kioskContext) {
        // Throws NullPointerException with this message when the module returns null, so callers
        // never receive null.
        return Preconditions.checkNotNull(ApiModule.provideContentManager(kioskContext),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
