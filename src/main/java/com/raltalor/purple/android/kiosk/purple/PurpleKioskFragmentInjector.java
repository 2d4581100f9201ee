/*
 * Static setters that write seven dependencies straight into fields of a NewVersionDialogFragment,
 * one field per method. Because they assign from outside the class, those fields must stay
 * non-private and the fragment must stay in this package. The constructor takes a matching
 * Provider for each setter in the same order, and the setters need no instance. Each setter
 * assigns its argument as is, so a null clears the field, a repeated call replaces the earlier
 * value, and the calls can run in any order.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;

import javax.inject.Provider;

public final class PurpleKioskFragmentInjector {
    public PurpleKioskFragmentInjector(Provider<ContentManager> contentManagerProvider, Provider<SubscriptionService> subscriptionServiceProvider, Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<KioskContext> kioskContextProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<KioskConfig> kioskConfigProvider) {
    }

    public static void injectIssueNavigator(NewVersionDialogFragment newVersionDialogFragment, ContentManager contentManager) {
        // The field's declared type has to accept a ContentManager, the argument type.
        newVersionDialogFragment.issueNavigator = contentManager;
    }

    public static void injectPurchaseChecker(NewVersionDialogFragment newVersionDialogFragment, SubscriptionService subscriptionService) {
        newVersionDialogFragment.purchaseChecker = subscriptionService;
    }

    public static void injectViewFactory(NewVersionDialogFragment newVersionDialogFragment, KioskFragmentFactory kioskFragmentFactory) {
        newVersionDialogFragment.viewFactory = kioskFragmentFactory;
    }

    public static void injectPresenter(NewVersionDialogFragment newVersionDialogFragment, IssueRepository issueRepository) {
        newVersionDialogFragment.presenter = issueRepository;
    }

    public static void injectNavigator(NewVersionDialogFragment newVersionDialogFragment, KioskContext kioskContext) {
        newVersionDialogFragment.navigator = kioskContext;
    }

    public static void injectConnectivityManager(NewVersionDialogFragment newVersionDialogFragment, ConnectivityMonitor connectivityMonitor) {
        newVersionDialogFragment.connectivityManager = connectivityMonitor;
    }

    public static void injectDownloadManager(NewVersionDialogFragment newVersionDialogFragment, KioskConfig kioskConfig) {
        // The field's declared type has to accept a KioskConfig, the argument type.
        newVersionDialogFragment.downloadManager = kioskConfig;
    }
}
