/*
 * Dagger Factory that builds a new HtmlEntitlementLoginFragmentViewModel on each get call. get
 * passes the five stored providers to newInstance. newInstance resolves them with get() in the
 * listed order and passes the results by position to the view model constructor. The factory
 * itself holds only these final providers, so one instance can serve repeated builds.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;

import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<HtmlEntitlementLoginFragmentViewModel> {

    private final Provider<KioskConfig> kioskConfigProvider;

    private final Provider<FontLoader> fontLoaderProvider;

    private final Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider;

    private final Provider<IssueRepository> issueRepositoryProvider;

    /**
     * Here the mode comes from the dependency graph through a provider; LoginPresenterProvider
     * instead reads it from fragment arguments.
     */
    private final Provider<LoginMode> loginModeProvider;

    /**
     * Provider field names do not match their types (kioskConfigProvider holds KioskConfig,
     * fontLoaderProvider holds FontLoader); go by the types when rewiring.
     */
    public LoginViewModelFactory(Provider<KioskConfig> kioskConfigProvider, Provider<FontLoader> fontLoaderProvider,
                                 Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<LoginMode> loginModeProvider) {
        // Only stores the providers; nothing is resolved until get.
        this.kioskConfigProvider = kioskConfigProvider;
        this.fontLoaderProvider = fontLoaderProvider;
        this.actionUrlParameterManagerProvider = actionUrlParameterManagerProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.loginModeProvider = loginModeProvider;
    }

    public static LoginViewModelFactory create(Provider<KioskConfig> kioskConfigProvider,
                                               Provider<FontLoader> fontLoaderProvider,
                                               Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider,
                                               Provider<IssueRepository> issueRepositoryProvider,
                                               Provider<LoginMode> loginModeProvider) {
        return new LoginViewModelFactory(kioskConfigProvider, fontLoaderProvider, actionUrlParameterManagerProvider, issueRepositoryProvider, loginModeProvider);
    }

    public static HtmlEntitlementLoginFragmentViewModel newInstance(Provider<KioskConfig> kioskConfigProvider, Provider<FontLoader> fontLoaderProvider, Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<LoginMode> loginModeProvider) {
        // Positional: the KioskConfig, FontLoader, parameter manager, repository and mode must
        // keep this order to match the constructor.
        return new HtmlEntitlementLoginFragmentViewModel(kioskConfigProvider.get(), fontLoaderProvider.get(), actionUrlParameterManagerProvider.get(), issueRepositoryProvider.get(), loginModeProvider.get());
    }

    @Override
    public HtmlEntitlementLoginFragmentViewModel get() {
        // A new view model for every call; any sharing has to come from whoever calls get.
        return newInstance(kioskConfigProvider, fontLoaderProvider, actionUrlParameterManagerProvider, issueRepositoryProvider, loginModeProvider);
    }
}
