package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.actionurl.ActionUrlManager2;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.KioskContext;

import f.a.a_2;

/**
 * The constructor ignores its providers. Only the static inject methods below assign fields, each
 * one setting a single field on the given fragment.
 */
public final class KioskFragment_MembersInjector  {

    public KioskFragment_MembersInjector(
        a_2<d.a.a.a_2> activityLifecycleHookProvider,
        a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
        a_2<AppMenuView> appMenuViewProvider,
        a_2<KioskContext> kioskContextProvider,
        a_2<ActionUrlManager2> actionUrlManagerProvider,
        a_2<ConnectivityMonitor> connectivityMonitorProvider
    ) {
    }

    /**
     * Plain field assignments with no null checks. A null argument is stored as it stands.
     */
    public static void injectMenu(final HtmlManageSubscriptionsFragment instance,
        final AppMenuView appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }

    public static void injectKioskManager(final HtmlManageSubscriptionsFragment instance,
                                          final KioskContext kioskManager) {
        instance.kioskContext = kioskManager;
    }

    public static void injectMetadataManager(final HtmlManageSubscriptionsFragment instance,
                                             final ActionUrlManager2 metadataManager) {
        instance.metadataManager = metadataManager;
    }

    public static void injectConnectivityService(final HtmlManageSubscriptionsFragment instance,
                                                 final ConnectivityMonitor connectivityService) {
        instance.connectivityService = connectivityService;
    }
}
