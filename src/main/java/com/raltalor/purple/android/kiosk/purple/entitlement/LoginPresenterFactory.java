/*
 * Dagger Factory that builds an EntitlementLoginPresenter on each get call. get passes the ten
 * held values to newInstance. newInstance resolves the nine providers with get() in the listed
 * order and hands the results to provideLoginPresenter. That method delegates construction to the
 * LoginPresenterProvider module, which creates a new presenter every time. The only shared state
 * is the final fields set in the constructor, so a factory instance can be reused for any number
 * of presenters, all tied to the module's fragment.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<EntitlementLoginPresenter> {

    /**
     * Module bound to one EntitlementLoginFragment. Every presenter this factory builds takes its
     * mode from that fragment's arguments.
     */
    private final LoginPresenterProvider presenterProviderHolder;

    /**
     * Providers are resolved on each build and never cached here, so how long each dependency
     * lives is up to its provider.
     */
    private final Provider<KioskConfig> kioskConfigProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    private final Provider<SubscriptionService> subscriptionServiceProvider;

    private final Provider<IssueRepository> issueRepositoryProvider;

    private final Provider<ConnectivityMonitor> networkMonitorProvider;

    private final Provider<ContentManager> contentManagerProvider;

    private final Provider<KioskContext> kioskServicesProvider;

    private final Provider<KioskFragmentFactory> kioskFragmentFactoryProvider;

    private final Provider<KioskAnalytics> kioskAnalyticsProvider;

    public LoginPresenterFactory(LoginPresenterProvider presenterProviderHolder,
                                 Provider<KioskConfig> kioskConfigProvider,
                                 Provider<EntitlementManager> entitlementManagerProvider,
                                 Provider<SubscriptionService> subscriptionServiceProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<ConnectivityMonitor> networkMonitorProvider, Provider<ContentManager> contentManagerProvider, Provider<KioskContext> kioskServicesProvider, Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, Provider<KioskAnalytics> kioskAnalyticsProvider) {
        this.presenterProviderHolder = presenterProviderHolder;
        this.kioskConfigProvider = kioskConfigProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.subscriptionServiceProvider = subscriptionServiceProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.kioskServicesProvider = kioskServicesProvider;
        this.kioskFragmentFactoryProvider = kioskFragmentFactoryProvider;
        this.kioskAnalyticsProvider = kioskAnalyticsProvider;
    }

    /**
     * Static form of the constructor. Both keep the providers unresolved until get is called.
     */
    public static LoginPresenterFactory create(LoginPresenterProvider presenterProviderHolder,
                                               Provider<KioskConfig> kioskConfigProvider,
                                               Provider<EntitlementManager> entitlementManagerProvider,
                                               Provider<SubscriptionService> subscriptionServiceProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<ConnectivityMonitor> networkMonitorProvider, Provider<ContentManager> contentManagerProvider, Provider<KioskContext> kioskServicesProvider, Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, Provider<KioskAnalytics> kioskAnalyticsProvider) {
        return new LoginPresenterFactory(presenterProviderHolder, kioskConfigProvider, entitlementManagerProvider, subscriptionServiceProvider, issueRepositoryProvider, networkMonitorProvider, contentManagerProvider, kioskServicesProvider, kioskFragmentFactoryProvider, kioskAnalyticsProvider);
    }

    public static EntitlementLoginPresenter newInstance(LoginPresenterProvider presenterProviderHolder, Provider<KioskConfig> kioskConfigProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<SubscriptionService> subscriptionServiceProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<ConnectivityMonitor> networkMonitorProvider, Provider<ContentManager> contentManagerProvider, Provider<KioskContext> kioskServicesProvider, Provider<KioskFragmentFactory> kioskFragmentFactoryProvider, Provider<KioskAnalytics> kioskAnalyticsProvider) {
        // Resolving every provider up front means a failing provider throws before the module is
        // asked for a presenter.
        return provideLoginPresenter(presenterProviderHolder, kioskConfigProvider.get(), entitlementManagerProvider.get(), subscriptionServiceProvider.get(), issueRepositoryProvider.get(), networkMonitorProvider.get(), contentManagerProvider.get(), kioskServicesProvider.get(), kioskFragmentFactoryProvider.get(), kioskAnalyticsProvider.get());
    }

    /**
     * Arguments are matched by position, not by name. For example, sessionProvider receives the
     * KioskConfig and tokenProvider the KioskFragmentFactory, and they go to createPresenter in
     * that same order.
     */
    public static EntitlementLoginPresenter provideLoginPresenter(LoginPresenterProvider presenterProviderHolder, KioskConfig sessionProvider, EntitlementManager entitlementManagerProvider, SubscriptionService networkProvider, IssueRepository settingsProvider, ConnectivityMonitor networkMonitorProvider, ContentManager actionMenuProvider, KioskContext kioskServicesProvider, KioskFragmentFactory tokenProvider, KioskAnalytics accountProvider) {
        EntitlementLoginPresenter presenter = presenterProviderHolder.createPresenter(sessionProvider, entitlementManagerProvider, networkProvider, settingsProvider, networkMonitorProvider, actionMenuProvider, kioskServicesProvider, tokenProvider, accountProvider);
        // A null presenter from the module throws NullPointerException with this message instead
        // of reaching the fragment.
        return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public EntitlementLoginPresenter get() {
        // Builds a new presenter on every call; nothing is memoized in this class.
        return newInstance(presenterProviderHolder, kioskConfigProvider, entitlementManagerProvider, subscriptionServiceProvider, issueRepositoryProvider, networkMonitorProvider, contentManagerProvider, kioskServicesProvider, kioskFragmentFactoryProvider, kioskAnalyticsProvider);
    }
}
