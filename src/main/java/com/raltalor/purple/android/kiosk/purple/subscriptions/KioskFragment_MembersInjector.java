/*
 * Static helpers that write dependencies straight into package-visible fields of an
 * HtmlManageSubscriptionsFragment, one field per method. Each method only assigns, so nothing is
 * checked for null, and the caller must run the ones it needs before the fragment reads those
 * fields.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class KioskFragment_MembersInjector  {

    public KioskFragment_MembersInjector(
        Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider,
        Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
        Provider<AppMenuView> appMenuViewProvider,
        Provider<KioskContext> kioskContextProvider,
        Provider<ActionUrlParameterManager> actionUrlManagerProvider,
        Provider<ConnectivityMonitor> connectivityMonitorProvider
    ) {
    }

    public static void injectMenu(final HtmlManageSubscriptionsFragment instance,
        final AppMenuView appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }

    public static void injectKioskManager(final HtmlManageSubscriptionsFragment instance,
                                          final KioskContext kioskManager) {
        instance.kioskContext = kioskManager;
    }

    public static void injectMetadataManager(final HtmlManageSubscriptionsFragment instance,
                                             final ActionUrlParameterManager metadataManager) {
        instance.metadataManager = metadataManager;
    }

    public static void injectConnectivityService(final HtmlManageSubscriptionsFragment instance,
                                                 final ConnectivityMonitor connectivityService) {
        // The monitor is cast to ConnectivityService before it is stored, so the object passed in
        // must also be a ConnectivityService or this throws ClassCastException; a null passes the
        // cast and is stored as null.
        instance.connectivityService = (ConnectivityService) connectivityService;
    }
}
