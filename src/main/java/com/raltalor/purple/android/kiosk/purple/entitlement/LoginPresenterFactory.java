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

/**
 * Dagger factory that asks the module for a new EntitlementLoginPresenter on every get().
 */
public final class LoginPresenterFactory implements Factory<EntitlementLoginPresenter> {

    /**
     * Module instance that carries the fragment, so the presenter reads that fragment's login
     * mode.
     */
    private final LoginPresenterProvider presenterProviderHolder;

    /**
     * Field names do not match their types; the constructor parameter order is the source of
     * truth.
     */
    private final Provider<KioskConfig> sessionProvider;

    private final Provider<EntitlementManager> entitlementManagerProvider;

    private final Provider<SubscriptionService> networkProvider;

    private final Provider<IssueRepository> settingsProvider;

    private final Provider<ConnectivityMonitor> networkMonitorProvider;

    private final Provider<ContentManager> actionMenuProvider;

    private final Provider<KioskContext> kioskServicesProvider;

    private final Provider<KioskFragmentFactory> tokenProvider;

    private final Provider<KioskAnalytics> accountProvider;

    public LoginPresenterFactory(LoginPresenterProvider presenterProviderHolder,
                                 Provider<KioskConfig> sessionProvider,
                                 Provider<EntitlementManager> entitlementManagerProvider,
                                 Provider<SubscriptionService> networkProvider, Provider<IssueRepository> settingsProvider, Provider<ConnectivityMonitor> networkMonitorProvider, Provider<ContentManager> actionMenuProvider, Provider<KioskContext> kioskServicesProvider, Provider<KioskFragmentFactory> tokenProvider, Provider<KioskAnalytics> accountProvider) {
        this.presenterProviderHolder = presenterProviderHolder;
        this.sessionProvider = sessionProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.actionMenuProvider = actionMenuProvider;
        this.kioskServicesProvider = kioskServicesProvider;
        this.tokenProvider = tokenProvider;
        this.accountProvider = accountProvider;
    }

    public static LoginPresenterFactory create(LoginPresenterProvider presenterProviderHolder,
                                               Provider<KioskConfig> sessionProvider,
                                               Provider<EntitlementManager> entitlementManagerProvider,
                                               Provider<SubscriptionService> networkProvider, Provider<IssueRepository> settingsProvider, Provider<ConnectivityMonitor> networkMonitorProvider, Provider<ContentManager> actionMenuProvider, Provider<KioskContext> kioskServicesProvider, Provider<KioskFragmentFactory> tokenProvider, Provider<KioskAnalytics> accountProvider) {
        return new LoginPresenterFactory(presenterProviderHolder, sessionProvider, entitlementManagerProvider, networkProvider, settingsProvider, networkMonitorProvider, actionMenuProvider, kioskServicesProvider, tokenProvider, accountProvider);
    }

    /**
     * Resolves every provider eagerly, so each presenter gets fresh instances where the bindings
     * are unscoped.
     */
    public static EntitlementLoginPresenter newInstance(LoginPresenterProvider presenterProviderHolder, Provider<KioskConfig> sessionProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<SubscriptionService> networkProvider, Provider<IssueRepository> settingsProvider, Provider<ConnectivityMonitor> networkMonitorProvider, Provider<ContentManager> actionMenuProvider, Provider<KioskContext> kioskServicesProvider, Provider<KioskFragmentFactory> tokenProvider, Provider<KioskAnalytics> accountProvider) {
        return provideLoginPresenter(presenterProviderHolder, sessionProvider.get(), entitlementManagerProvider.get(), networkProvider.get(), settingsProvider.get(), networkMonitorProvider.get(), actionMenuProvider.get(), kioskServicesProvider.get(), tokenProvider.get(), accountProvider.get());
    }

    /**
     * Passes the arguments on in the same order as createPresenter; swapping two of the same type
     * would compile without error.
     */
    public static EntitlementLoginPresenter provideLoginPresenter(LoginPresenterProvider presenterProviderHolder, KioskConfig sessionProvider, EntitlementManager entitlementManagerProvider, SubscriptionService networkProvider, IssueRepository settingsProvider, ConnectivityMonitor networkMonitorProvider, ContentManager actionMenuProvider, KioskContext kioskServicesProvider, KioskFragmentFactory tokenProvider, KioskAnalytics accountProvider) {
        EntitlementLoginPresenter presenter = presenterProviderHolder.createPresenter(sessionProvider, entitlementManagerProvider, networkProvider, settingsProvider, networkMonitorProvider, actionMenuProvider, kioskServicesProvider, tokenProvider, accountProvider);
        // Rejects a null presenter with an error instead of handing null to the fragment.
        return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public EntitlementLoginPresenter get() {
        return newInstance(presenterProviderHolder, sessionProvider, entitlementManagerProvider, networkProvider, settingsProvider, networkMonitorProvider, actionMenuProvider, kioskServicesProvider, tokenProvider, accountProvider);
    }
}
