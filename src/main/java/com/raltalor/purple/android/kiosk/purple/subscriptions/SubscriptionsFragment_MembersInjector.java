/*
 * Writes a KioskContext into the package-visible kioskManager field of
 * ManageSubscriptionsFragment; it must run before onStart and onResume, which dereference that
 * field.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class SubscriptionsFragment_MembersInjector {

    public SubscriptionsFragment_MembersInjector(Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<KioskContext> kioskContextProvider) {
    }

    public static void injectKioskManager(final ManageSubscriptionsFragment instance,
        final KioskContext kioskManager) {
        instance.kioskManager = kioskManager;
    }
}
