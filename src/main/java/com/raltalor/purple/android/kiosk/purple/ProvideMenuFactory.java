/*
 * Dagger factory for AppMenuView that gets the KioskContext from its provider and hands it to
 * ApiModule.provideAppMenuView.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Supplies the AppMenuView from ApiModule.provideAppMenuView, resolving KioskContext lazily on
 * each get call.
 */
public final class ProvideMenuFactory implements Factory<AppMenuView> {
    private final Provider<KioskContext> kioskProvider;

    public ProvideMenuFactory(Provider<KioskContext> kioskProvider) {
        this.kioskProvider = kioskProvider;
    }

    @Override
    public AppMenuView get() {
        // Nothing is cached here; every get resolves the provider and calls the module method
        // again.
        return provideInstance(kioskProvider);
    }

    public static ProvideMenuFactory create(Provider<KioskContext> kioskProvider) {
        return new ProvideMenuFactory(kioskProvider);
    }

    public static AppMenuView provideInstance(Provider<KioskContext> kioskProvider) {
        return provideMenu(kioskProvider.get());
    }

    public static AppMenuView provideMenu(KioskContext kiosk) {
        // If the module returns null, checkNotNull throws a NullPointerException carrying this
        // message instead of returning null.
        return Preconditions.checkNotNull(ApiModule.provideAppMenuView(kiosk), "Cannot return null from a non-@Nullable @Provides method");
    }
}
