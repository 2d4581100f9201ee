/*
 * Copies services into an HtmlEntitlementLoginFragment one field at a time. Each static setter
 * stores its argument in the matching field of the target without a null check, so passing null
 * stores null. The setters share no state and can run in any order, but each must run before the
 * fragment first reads its field. Calling a setter again overwrites the earlier value.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Holds static setters that write package fields of HtmlEntitlementLoginFragment; the constructor keeps none
 * of its providers.
 */
public final class ActionFieldInjector {

    /**
     * Of the seven providers, lifecycleHook and viewModelFactory have no setter here. The other
     * five match the five static setters by type.
     */
    public ActionFieldInjector(Provider<de.psdev.asyncotto.EventBus> lifecycleHook, Provider<ViewModelProvider.Factory> viewModelFactory, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ActionUrlParameterManager> settingsProvider, Provider<AppMenuView> actionMenuProvider, Provider<KioskContext> kioskServicesProvider, Provider<ConnectivityMonitor> networkMonitorProvider) {
    }

    public static void setActionUrlManager(HtmlEntitlementLoginFragment target, ActionUrlManager actionUrlManager) {
        target.actionUrlManager = actionUrlManager;
    }

    public static void setSettings(HtmlEntitlementLoginFragment target, ActionUrlParameterManager settings) {
        target.settings = settings;
    }

    public static void setActionMenu(HtmlEntitlementLoginFragment target, AppMenuView actionMenu) {
        target.actionMenu = actionMenu;
    }

    public static void setKioskServices(HtmlEntitlementLoginFragment target, KioskContext kioskServices) {
        target.kioskServices = kioskServices;
    }

    public static void setNetworkMonitor(HtmlEntitlementLoginFragment target, ConnectivityMonitor networkMonitor) {
        target.networkMonitor = networkMonitor;
    }
}
