/*
 * Writes two dependencies into an EntitlementLoginFragment through static setters that share no
 * state.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.menu.AppMenuView;

import javax.inject.Provider;

public final class LoginFragmentInjector {

    /**
     * Keeps none of its four providers; only presenterProvider and actionMenuProvider have
     * matching setters.
     */
    public LoginFragmentInjector(Provider<de.psdev.asyncotto.EventBus> lifecycleHook, Provider<ViewModelProvider.Factory> viewModelFactory, Provider<EntitlementLoginPresenter> presenterProvider, Provider<AppMenuView> actionMenuProvider) {
    }

    public static void injectPresenter(EntitlementLoginFragment fragment, Provider<EntitlementLoginPresenter> presenterProvider) {
        // Stores the provider itself rather than a presenter, so the fragment calls get on it at
        // each use.
        fragment.presenterProvider = presenterProvider;
    }

    public static void injectActionMenu(EntitlementLoginFragment fragment, AppMenuView actionMenu) {
        fragment.actionMenu = actionMenu;
    }
}
