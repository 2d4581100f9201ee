/*
 * Builds the subscription service for the kiosk. The single factory method passes all seven
 * collaborators, in the order received, to a new SubscriptionCodeManager and returns it as a
 * SubscriptionService.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import android.app.Application;

import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;

public final class KioskProviderModule {

    /**
     * A new manager is created on each call, so any sharing of one instance is up to the caller.
     * The context, config, billing strategy, repository, data store, entitlement manager and
     * analytics are handed over without checks.
     */
    public final SubscriptionService provideSubscriptionService(
            final Application context,
            final KioskConfig kioskConfigurationManager,
            final BillingServiceStrategy billingServiceStrategy,
            final SubscriptionRepository subscriptionChecker,
            final PersistentDataStore persistentDataService,
            final EntitlementManager entitlementManager,
            final KioskAnalytics kioskSource) {
        return new SubscriptionCodeManager(context, kioskConfigurationManager, billingServiceStrategy, subscriptionChecker, persistentDataService, entitlementManager, kioskSource);
    }

}
