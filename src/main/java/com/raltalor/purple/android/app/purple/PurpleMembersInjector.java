/*
 * Static setters that each write one dependency straight into a package-visible field of
 * InAppBrowserFragment. No setter checks its argument, so a null passed in is stored as is. Each
 * field keeps its Java default of null until its setter runs, so the setters must be called before
 * the fragment reads those fields.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.params.ParameterRegistry;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;

import de.psdev.asyncotto.EventBus;

import javax.inject.Provider;

public final class PurpleMembersInjector {
    public PurpleMembersInjector(Provider<EventBus> provider, Provider<TrackingManager> provider2, Provider<ViewModelFactory> provider3, Provider<ParameterRegistry> provider4, Provider<KioskContext> provider5, Provider<ActionUrlManager> provider6, Provider<SubscriptionService> provider7, Provider<KioskManager> provider8, Provider<ConnectivityMonitor> provider9) {
    }

    /**
     * Assigns the ParameterRegistry to the fragment's field named audioState.
     */
    public static void injectAppSettings(InAppBrowserFragment inAppBrowserFragment, ParameterRegistry audioState) {
        inAppBrowserFragment.audioState = audioState;
    }

    public static void injectKioskContext(InAppBrowserFragment inAppBrowserFragment, KioskContext kioskContext) {
        inAppBrowserFragment.kioskContext = kioskContext;
    }

    public static void injectActionUrlManager(InAppBrowserFragment inAppBrowserFragment, ActionUrlManager actionUrlManager) {
        inAppBrowserFragment.actionUrlManager = actionUrlManager;
    }

    /**
     * Assigns the SubscriptionService to the fragment's field named kioskState.
     */
    public static void injectKioskSettings(InAppBrowserFragment inAppBrowserFragment, SubscriptionService kioskState) {
        inAppBrowserFragment.kioskState = kioskState;
    }

    public static void injectKioskManager(InAppBrowserFragment inAppBrowserFragment, KioskManager kioskManager) {
        inAppBrowserFragment.kioskManager = kioskManager;
    }

    /**
     * Assigns the ConnectivityMonitor to the fragment's field named connectivityState.
     */
    public static void injectConnectivity(InAppBrowserFragment inAppBrowserFragment, ConnectivityMonitor connectivityState) {
        inAppBrowserFragment.connectivityState = connectivityState;
    }
}
