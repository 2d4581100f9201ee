package com.raltalor.purple.android.kiosk.purple.subscriptions;

import c.b.d_2;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;

import f.a.a_2;

/**
 * Builds a new SubscriptionsViewModel on every get() call. Its dependencies are read from the
 * providers at that moment, not when the factory is created.
 */
public final class SubscriptionsViewModel_Factory implements
        d_2<SubscriptionsViewModel> {

    private final a_2<KioskConfig> kioskConfigurationManagerProvider;

    private final a_2<FontLoader> appResourcesManagerProvider;

    public SubscriptionsViewModel_Factory(
        a_2<KioskConfig> kioskConfigurationManagerProvider,
        a_2<FontLoader> appResourcesManagerProvider) {
        this.kioskConfigurationManagerProvider = kioskConfigurationManagerProvider;
        this.appResourcesManagerProvider = appResourcesManagerProvider;
    }

    @Override
    public SubscriptionsViewModel get() {
        return newInstance(kioskConfigurationManagerProvider,
                appResourcesManagerProvider);
    }

    public static SubscriptionsViewModel_Factory create(
        a_2<KioskConfig> kioskConfigurationManagerProvider,
        a_2<FontLoader> appResourcesManagerProvider) {
        return new SubscriptionsViewModel_Factory(kioskConfigurationManagerProvider,
                appResourcesManagerProvider);
    }

    /**
     * Calls get() once on each provider. Whether those calls return shared or fresh instances is
     * up to the providers.
     */
    public static SubscriptionsViewModel newInstance(
        a_2<KioskConfig> kioskConfigurationManagerProvider, a_2<FontLoader> appResourcesManagerProvider) {
        return new SubscriptionsViewModel(kioskConfigurationManagerProvider.get(),
                appResourcesManagerProvider.get());
    }
}
