/*
 * Writes the fragment's four injected fields, with one static method per field that assigns
 * straight to the package-visible member. The constructor accepts providers for these four plus an
 * event bus and a view-model factory, but stores none of them.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;

import javax.inject.Provider;

public final class KioskSubscriptionsFragmentMembersInjector {
    /**
     * Every provider argument is ignored; injection happens only through the static methods.
     */
    public KioskSubscriptionsFragmentMembersInjector(Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ApiUriBuilder> imageUrlBuilderProvider, Provider<SubscriptionService> subscriptionServiceProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<IssueRepository> issueRepositoryProvider) {
    }

    public static void injectImageUrlBuilder(KioskSubscriptionsFragment instance, ApiUriBuilder imageUrlBuilder) {
        instance.imageUrlBuilder = imageUrlBuilder;
    }

    /**
     * This must be set before the fragment's onCreate, which registers the billing listener on
     * this service.
     */
    public static void injectSubscriptionService(KioskSubscriptionsFragment instance, SubscriptionService subscriptionService) {
        instance.subscriptionService = subscriptionService;
    }

    public static void injectConnectivityMonitor(KioskSubscriptionsFragment instance, ConnectivityMonitor connectivityMonitor) {
        instance.connectivityMonitor = connectivityMonitor;
    }

    public static void injectIssueRepository(KioskSubscriptionsFragment instance, IssueRepository issueRepository) {
        instance.issueRepository = issueRepository;
    }
}
