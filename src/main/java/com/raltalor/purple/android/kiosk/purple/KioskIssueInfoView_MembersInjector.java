package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.network.ApiUriBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an issue card ({@link KioskIssueInfoView}).
 */
public final class KioskIssueInfoView_MembersInjector implements MembersInjector<KioskIssueInfoView> {
    private final Provider<ApiUriBuilder> imageUrlBuilderProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<KioskConfig> appSettingsProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    private final Provider<KioskFragmentFactory> issueFragmentFactoryProvider;

    private final Provider<IssueRepository> contentLoaderProvider;

    private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

    private final Provider<ContentManager> issueStateProviderProvider;

    private final Provider<KioskContext> kioskNavigatorProvider;

    private final Provider<SubscriptionService> kioskIssueManagerProvider;

    public KioskIssueInfoView_MembersInjector(Provider<ApiUriBuilder> imageUrlBuilderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskConfig> appSettingsProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskFragmentFactory> issueFragmentFactoryProvider, Provider<IssueRepository> contentLoaderProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<ContentManager> issueStateProviderProvider, Provider<KioskContext> kioskNavigatorProvider, Provider<SubscriptionService> kioskIssueManagerProvider) {
        this.imageUrlBuilderProvider = imageUrlBuilderProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.issueFragmentFactoryProvider = issueFragmentFactoryProvider;
        this.contentLoaderProvider = contentLoaderProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.issueStateProviderProvider = issueStateProviderProvider;
        this.kioskNavigatorProvider = kioskNavigatorProvider;
        this.kioskIssueManagerProvider = kioskIssueManagerProvider;
    }

    public static MembersInjector<KioskIssueInfoView> create(Provider<ApiUriBuilder> imageUrlBuilderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskConfig> appSettingsProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskFragmentFactory> issueFragmentFactoryProvider, Provider<IssueRepository> contentLoaderProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<ContentManager> issueStateProviderProvider, Provider<KioskContext> kioskNavigatorProvider, Provider<SubscriptionService> kioskIssueManagerProvider) {
        return new KioskIssueInfoView_MembersInjector(imageUrlBuilderProvider, actionUrlManagerProvider, appSettingsProvider, entitlementManagerProvider, issueFragmentFactoryProvider, contentLoaderProvider, connectivityMonitorProvider, issueStateProviderProvider, kioskNavigatorProvider, kioskIssueManagerProvider);
    }

    @Override
    public void injectMembers(KioskIssueInfoView instance) {
        injectImageUrlBuilder(instance, imageUrlBuilderProvider.get());
        injectActionUrlManager(instance, actionUrlManagerProvider.get());
        injectAppSettings(instance, appSettingsProvider.get());
        injectEntitlementManager(instance, entitlementManagerProvider.get());
        injectIssueFragmentFactory(instance, issueFragmentFactoryProvider.get());
        injectContentLoader(instance, contentLoaderProvider.get());
        injectConnectivityMonitor(instance, connectivityMonitorProvider.get());
        injectIssueStateProvider(instance, issueStateProviderProvider.get());
        injectKioskNavigator(instance, kioskNavigatorProvider.get());
        injectKioskIssueManager(instance, kioskIssueManagerProvider.get());
    }

    public static void injectImageUrlBuilder(KioskIssueInfoView instance, ApiUriBuilder imageUrlBuilder) {
        instance.imageUrlBuilder = imageUrlBuilder;
    }

    public static void injectActionUrlManager(KioskIssueInfoView instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    public static void injectAppSettings(KioskIssueInfoView instance, KioskConfig appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectEntitlementManager(KioskIssueInfoView instance, EntitlementManager entitlementManager) {
        instance.entitlementManager = entitlementManager;
    }

    public static void injectIssueFragmentFactory(KioskIssueInfoView instance, KioskFragmentFactory issueFragmentFactory) {
        instance.issueFragmentFactory = issueFragmentFactory;
    }

    public static void injectContentLoader(KioskIssueInfoView instance, IssueRepository contentLoader) {
        instance.contentLoader = contentLoader;
    }

    public static void injectConnectivityMonitor(KioskIssueInfoView instance, ConnectivityMonitor connectivityMonitor) {
        instance.connectivityMonitor = connectivityMonitor;
    }

    public static void injectIssueStateProvider(KioskIssueInfoView instance, ContentManager issueStateProvider) {
        instance.issueStateProvider = issueStateProvider;
    }

    public static void injectKioskNavigator(KioskIssueInfoView instance, KioskContext kioskNavigator) {
        instance.kioskNavigator = kioskNavigator;
    }

    public static void injectKioskIssueManager(KioskIssueInfoView instance, SubscriptionService kioskIssueManager) {
        instance.kioskIssueManager = kioskIssueManager;
    }
}
