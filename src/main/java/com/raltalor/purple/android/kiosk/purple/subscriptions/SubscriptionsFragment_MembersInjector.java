package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.kiosk.KioskContext;

import f.a.a_2;

/**
 * The constructor ignores its providers. Only kioskManager is injected into
 * ManageSubscriptionsFragment, through the static method.
 */
public final class SubscriptionsFragment_MembersInjector {

    public SubscriptionsFragment_MembersInjector(a_2<d.a.a.a_2> activityLifecycleHookProvider, a_2<ViewModelProvider.Factory> viewModelFactoryProvider, a_2<KioskContext> kioskContextProvider) {
    }

    public static void injectKioskManager(final ManageSubscriptionsFragment instance,
        final KioskContext kioskManager) {
        instance.kioskManager = kioskManager;
    }
}
