package com.raltalor.purple.android.kiosk.purple.entitlement;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.actionurl.ActionUrlManager2;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new HtmlEntitlementLoginFragmentViewModel on every get(); nothing
 * is cached, so each call resolves all five providers again.
 */
public final class LoginViewModelFactory implements Factory<HtmlEntitlementLoginFragmentViewModel> {

    private final Provider<KioskConfig> sessionProvider;

    private final Provider<FontLoader> accountProvider;

    private final Provider<ActionUrlManager2> settingsProvider;

    private final Provider<IssueRepository> networkProvider;

    private final Provider<LoginMode> loginModeProvider;

    /**
     * Provider field names do not match their types (sessionProvider holds KioskConfig,
     * accountProvider holds FontLoader); go by the types when rewiring.
     */
    public LoginViewModelFactory(Provider<KioskConfig> sessionProvider, Provider<FontLoader> accountProvider,
                                 Provider<ActionUrlManager2> settingsProvider, Provider<IssueRepository> networkProvider, Provider<LoginMode> loginModeProvider) {
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        this.loginModeProvider = loginModeProvider;
    }

    public static LoginViewModelFactory create(Provider<KioskConfig> sessionProvider,
                                               Provider<FontLoader> accountProvider,
                                               Provider<ActionUrlManager2> settingsProvider,
                                               Provider<IssueRepository> networkProvider,
                                               Provider<LoginMode> loginModeProvider) {
        return new LoginViewModelFactory(sessionProvider, accountProvider, settingsProvider, networkProvider, loginModeProvider);
    }

    /**
     * Argument order must match the view model constructor exactly: config, font loader, action
     * URL manager, repository, login mode.
     */
    public static HtmlEntitlementLoginFragmentViewModel newInstance(Provider<KioskConfig> sessionProvider, Provider<FontLoader> accountProvider, Provider<ActionUrlManager2> settingsProvider, Provider<IssueRepository> networkProvider, Provider<LoginMode> loginModeProvider) {
        return new HtmlEntitlementLoginFragmentViewModel(sessionProvider.get(), accountProvider.get(), settingsProvider.get(), networkProvider.get(), loginModeProvider.get());
    }

    @Override
    public HtmlEntitlementLoginFragmentViewModel get() {
        // Delegates to newInstance so that direct and injected construction share one path.
        return newInstance(sessionProvider, accountProvider, settingsProvider, networkProvider, loginModeProvider);
    }
}
