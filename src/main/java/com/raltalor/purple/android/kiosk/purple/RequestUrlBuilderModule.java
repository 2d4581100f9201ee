/*
 * Provides the KioskUriBuilder by wrapping the four given dependencies in a new
 * PurchaseUrlBuilder.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.network.ApiUriBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class RequestUrlBuilderModule {

    public final KioskUriBuilder provideRequestUrlBuilder(final SubscriptionService kioskPurchasesManager,
                                                          final ApiUriBuilder purpleManagerRequestUrlBuilder,
                                                          final BillingServiceStrategy billingServiceStrategy,
                                                          final EntitlementManager entitlementManager) {
        // Each check throws if its argument is null and names the parameter, so a missing
        // dependency fails here instead of later inside buildUri.
        Intrinsics.checkParameterIsNotNull(kioskPurchasesManager, "kioskPurchasesManager");
        Intrinsics.checkParameterIsNotNull(purpleManagerRequestUrlBuilder, "purpleManagerRequestUrlBuilder");
        Intrinsics.checkParameterIsNotNull(billingServiceStrategy, "billingServiceStrategy");
        Intrinsics.checkParameterIsNotNull(entitlementManager, "entitlementManager");
        // A new builder is made on every call; the second argument becomes the builder that parses
        // content URLs.
        return new PurchaseUrlBuilder(kioskPurchasesManager, purpleManagerRequestUrlBuilder,
                billingServiceStrategy, entitlementManager);
    }
}
