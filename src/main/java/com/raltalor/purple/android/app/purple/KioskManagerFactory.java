/*
 * Dagger factory that supplies a KioskManager. On each get call it resolves the KioskContext from
 * its provider and hands it to AppModule.provideKioskManager. Nothing is cached in the factory, so
 * whether callers share one manager depends on the module method and on how the factory is scoped.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;

import javax.inject.Provider;

public final class KioskManagerFactory implements Factory<KioskManager> {

    private final Provider<KioskContext> kioskProvider;

    public KioskManagerFactory(Provider<KioskContext> kioskProvider) {
        this.kioskProvider = kioskProvider;
    }

    public static KioskManagerFactory create(Provider<KioskContext> kioskProvider) {
        return new KioskManagerFactory(kioskProvider);
    }

    public static KioskManager provideKioskManagerFromProvider(Provider<KioskContext> kioskProvider) {
        // The context is read from the provider on every call, so a provider that returns new
        // contexts yields managers built from different contexts.
        return provideKioskManager(kioskProvider.get());
    }

    public static KioskManager provideKioskManager(KioskContext kiosk) {
        // The module method returns the kiosk manager; the null check below
        // turns a null return into an immediate failure.
        KioskManager provided = AppModule.provideKioskManager(kiosk);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public KioskManager get() {
        return provideKioskManagerFromProvider(kioskProvider);
    }
}
