/*
 * Module that builds an EntitlementLoginPresenter for one EntitlementLoginFragment.
 * createPresenter reads the "loginMode" ordinal from the fragment's arguments at call time, turns
 * it back into a LoginMode, and passes it with the nine injected dependencies, in order, to the
 * presenter constructor.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.os.Bundle;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;

public class LoginPresenterProvider {

    private final EntitlementLoginFragment fragment;

    public LoginPresenterProvider(EntitlementLoginFragment fragment) {
        this.fragment = fragment;
    }

    public EntitlementLoginPresenter createPresenter(KioskConfig kioskConfig,
                                                     EntitlementManager entitlementManager,
                                                     SubscriptionService subscriptionService,
                                                     IssueRepository kioskManager,
                                                     ConnectivityMonitor networkMonitor,
                                                     ContentManager kioskAnalytics, KioskContext kioskEventBus, KioskFragmentFactory kioskNavigationManager, KioskAnalytics databaseMaintenance) {

        Bundle arguments = fragment.getArguments();
        // A missing key falls back to ordinal 0, the first LoginMode constant. A null arguments
        // bundle throws NullPointerException.
        int ordinal = arguments.getInt("loginMode", 0);
        // Example: newInstance(RELOGIN) stored RELOGIN.ordinal(), so indexing values() gives
        // RELOGIN back. An out-of-range number throws ArrayIndexOutOfBoundsException.
        LoginMode loginMode = LoginMode.values()[ordinal];
        // Arguments keep their order, so each odd-named parameter lands in the constructor slot of
        // the same position.
        return new EntitlementLoginPresenter(loginMode,
                kioskConfig,
                entitlementManager,
                subscriptionService,
                kioskManager,
                networkMonitor,
                kioskAnalytics, kioskEventBus, kioskNavigationManager, databaseMaintenance);
    }
}
