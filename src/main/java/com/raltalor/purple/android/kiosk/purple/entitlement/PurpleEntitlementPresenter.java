/*
 * Binds the base entitlement presenter to the kiosk's entitlement view type and makes it
 * injectable, adding no behaviour of its own. Dagger builds it through the @Inject constructor,
 * which hands every dependency unchanged to the EntitlementPresenter constructor. All login,
 * logout and screen logic therefore lives in the base class.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory;

import javax.inject.Inject;

/**
 * Presenter of the entitlement screen opened from the kiosk; it keeps the base login and logout
 * behaviour.
 */
public class PurpleEntitlementPresenter extends EntitlementPresenter<PurpleEntitlementView> {

    /**
     * Dagger creates the presenter through this constructor; the IssueRepository parameter is
     * named kioskManager here and is passed to the base in fourth position.
     */
    @Inject
    public PurpleEntitlementPresenter(KioskConfig kioskConfig,
                                      EntitlementManager entitlementManager,
                                      SubscriptionService subscriptionService,
                                      IssueRepository kioskManager,
                                      ConnectivityMonitor networkMonitor,
                                      ContentManager contentManager,
                                      KioskContext kioskContext,
                                      KioskFragmentFactory fragmentFactory,
                                      KioskAnalytics analytics) {
        // Arguments are passed by position, so any change to the base constructor's parameter
        // order has to be mirrored here.
        super(kioskConfig, entitlementManager, subscriptionService, kioskManager, networkMonitor, contentManager, kioskContext, fragmentFactory, analytics);
    }
}
