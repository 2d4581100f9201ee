/*
 * Fills the ten dependency fields of a KioskIssueInfoView. The constructor only stores providers.
 * injectMembers asks each provider for an instance and passes it to a matching static inject
 * method, which assigns one field on the view. Several fields are named for a role rather than
 * their type, so the inject methods decide which field gets which object, not the type names.
 */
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
    /**
     * Source of the ApiUriBuilder that becomes the view's imageUrlBuilder.
     */
    private final Provider<ApiUriBuilder> imageUrlBuilderProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<KioskConfig> kioskConfigProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    /**
     * Supplies a KioskFragmentFactory, stored on the view as issueFragmentFactory.
     */
    private final Provider<KioskFragmentFactory> issueFragmentFactoryProvider;

    private final Provider<IssueRepository> issueRepositoryProvider;

    private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

    private final Provider<ContentManager> contentManagerProvider;

    /**
     * Despite its name, this supplies a KioskContext.
     */
    private final Provider<KioskContext> kioskNavigatorProvider;

    private final Provider<SubscriptionService> subscriptionServiceProvider;

    /**
     * Storing the providers creates no dependency; each provider is first called inside
     * injectMembers.
     */
    public KioskIssueInfoView_MembersInjector(Provider<ApiUriBuilder> imageUrlBuilderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskConfig> kioskConfigProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskFragmentFactory> issueFragmentFactoryProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<ContentManager> contentManagerProvider, Provider<KioskContext> kioskNavigatorProvider, Provider<SubscriptionService> subscriptionServiceProvider) {
        this.imageUrlBuilderProvider = imageUrlBuilderProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.kioskConfigProvider = kioskConfigProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.issueFragmentFactoryProvider = issueFragmentFactoryProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.kioskNavigatorProvider = kioskNavigatorProvider;
        this.subscriptionServiceProvider = subscriptionServiceProvider;
    }

    /**
     * Same as the constructor, taking the providers in the same order.
     */
    public static MembersInjector<KioskIssueInfoView> create(Provider<ApiUriBuilder> imageUrlBuilderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<KioskConfig> kioskConfigProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<KioskFragmentFactory> issueFragmentFactoryProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider, Provider<ContentManager> contentManagerProvider, Provider<KioskContext> kioskNavigatorProvider, Provider<SubscriptionService> subscriptionServiceProvider) {
        return new KioskIssueInfoView_MembersInjector(imageUrlBuilderProvider, actionUrlManagerProvider, kioskConfigProvider, entitlementManagerProvider, issueFragmentFactoryProvider, issueRepositoryProvider, connectivityMonitorProvider, contentManagerProvider, kioskNavigatorProvider, subscriptionServiceProvider);
    }

    /**
     * Resolves every provider once per call, in field order, and writes each result right away. If
     * a provider throws, the fields before it are already set and the rest keep their old values.
     * A second call on the same view replaces all ten fields with fresh provider results.
     */
    @Override
    public void injectMembers(KioskIssueInfoView instance) {
        injectImageUrlBuilder(instance, imageUrlBuilderProvider.get());
        injectActionUrlManager(instance, actionUrlManagerProvider.get());
        injectAppSettings(instance, kioskConfigProvider.get());
        injectEntitlementManager(instance, entitlementManagerProvider.get());
        injectIssueFragmentFactory(instance, issueFragmentFactoryProvider.get());
        injectContentLoader(instance, issueRepositoryProvider.get());
        injectConnectivityMonitor(instance, connectivityMonitorProvider.get());
        injectIssueStateProvider(instance, contentManagerProvider.get());
        injectKioskNavigator(instance, kioskNavigatorProvider.get());
        injectKioskIssueManager(instance, subscriptionServiceProvider.get());
    }

    /**
     * Each inject method assigns one field with no null check, so passing null leaves that field
     * null. The fields must be visible from this package for these direct assignments to compile.
     */
    public static void injectImageUrlBuilder(KioskIssueInfoView instance, ApiUriBuilder imageUrlBuilder) {
        instance.imageUrlBuilder = imageUrlBuilder;
    }

    public static void injectActionUrlManager(KioskIssueInfoView instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    /**
     * The KioskConfig goes into the view's appSettings field.
     */
    public static void injectAppSettings(KioskIssueInfoView instance, KioskConfig appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectEntitlementManager(KioskIssueInfoView instance, EntitlementManager entitlementManager) {
        instance.entitlementManager = entitlementManager;
    }

    public static void injectIssueFragmentFactory(KioskIssueInfoView instance, KioskFragmentFactory issueFragmentFactory) {
        instance.issueFragmentFactory = issueFragmentFactory;
    }

    /**
     * The IssueRepository is stored as contentLoader.
     */
    public static void injectContentLoader(KioskIssueInfoView instance, IssueRepository contentLoader) {
        instance.contentLoader = contentLoader;
    }

    public static void injectConnectivityMonitor(KioskIssueInfoView instance, ConnectivityMonitor connectivityMonitor) {
        instance.connectivityMonitor = connectivityMonitor;
    }

    /**
     * The ContentManager is stored as issueStateProvider.
     */
    public static void injectIssueStateProvider(KioskIssueInfoView instance, ContentManager issueStateProvider) {
        instance.issueStateProvider = issueStateProvider;
    }

    /**
     * The KioskContext is stored as kioskNavigator.
     */
    public static void injectKioskNavigator(KioskIssueInfoView instance, KioskContext kioskNavigator) {
        instance.kioskNavigator = kioskNavigator;
    }

    /**
     * The SubscriptionService is stored as kioskIssueManager.
     */
    public static void injectKioskIssueManager(KioskIssueInfoView instance, SubscriptionService kioskIssueManager) {
        instance.kioskIssueManager = kioskIssueManager;
    }
}
