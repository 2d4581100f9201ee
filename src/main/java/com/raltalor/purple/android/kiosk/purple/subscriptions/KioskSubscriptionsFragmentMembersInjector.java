package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.network.ApiUriBuilder;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;

import f.a.a_2;

/**
 * Assigns the fragment's package-private dependency fields. The constructor ignores its providers,
 * so only the static inject methods have any effect.
 */
public final class KioskSubscriptionsFragmentMembersInjector {
    public KioskSubscriptionsFragmentMembersInjector(a_2<d.a.a.a_2> activityLifecycleHookProvider, a_2<ViewModelProvider.Factory> viewModelFactoryProvider, a_2<ApiUriBuilder> imageUrlBuilderProvider, a_2<SubscriptionService> subscriptionServiceProvider, a_2<ConnectivityMonitor> connectivityMonitorProvider, a_2<IssueRepository> issueRepositoryProvider) {
    }

    /**
     * Each inject method must run before onCreate, because onCreate already uses
     * subscriptionService.
     */
    public static void injectImageUrlBuilder(KioskSubscriptionsFragment instance, ApiUriBuilder imageUrlBuilder) {
        instance.imageUrlBuilder = imageUrlBuilder;
    }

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
