/*
 * Dagger factory for SubscriptionsViewModel. create wraps the two providers, and each get() calls
 * newInstance, which asks both providers for a value at that moment and builds a new view model
 * from them.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;

import javax.inject.Provider;

public final class SubscriptionsViewModel_Factory implements
        Factory<SubscriptionsViewModel> {

    /**
     * Source of the KioskConfig whose subscription URL the view model resolves.
     */
    private final Provider<KioskConfig> kioskConfigurationManagerProvider;

    private final Provider<FontLoader> fontLoaderProvider;

    public SubscriptionsViewModel_Factory(
        Provider<KioskConfig> kioskConfigurationManagerProvider,
        Provider<FontLoader> fontLoaderProvider) {
        this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
        this.fontLoaderProvider = fontLoaderProvider;
    }

    @Override
    public SubscriptionsViewModel get() {
        return newInstance(kioskConfigurationManagerProvider,
                fontLoaderProvider);
    }

    public static SubscriptionsViewModel_Factory create(
        Provider<KioskConfig> kioskConfigurationManagerProvider,
        Provider<FontLoader> fontLoaderProvider) {
        return new SubscriptionsViewModel_Factory(kioskConfigurationManagerProvider,
                fontLoaderProvider);
    }

    public static SubscriptionsViewModel newInstance(
        Provider<KioskConfig> kioskConfigurationManagerProvider, Provider<FontLoader> fontLoaderProvider) {
        // Provider.get() runs on every call, so whether each view model gets shared or fresh
        // dependencies depends on how those providers are scoped.
        return new SubscriptionsViewModel(kioskConfigurationManagerProvider.get(),
                fontLoaderProvider.get());
    }
}
