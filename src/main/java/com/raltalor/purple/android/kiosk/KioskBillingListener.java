/*
 * Adapts the generic billing callbacks to screen-level outcomes. Each SubscriptionService callback
 * either does nothing or forwards to one or two overridable outcome methods. A subclass therefore
 * overrides only the outcomes it displays. The started, ready and disconnected callbacks stay
 * empty unless overridden.
 */
package com.raltalor.purple.android.kiosk;

import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;

/**
 * Billing listener with empty callbacks: screens override only the outcomes they show. The
 * {@link SubscriptionService.BillingResultListener} callbacks are handed on to these outcomes.
 */
public abstract class KioskBillingListener implements SubscriptionService.BillingResultListener {

    /**
     * A purchase or code activation for the product finished; the receipt may be null.
     */
    public void onPurchaseSuccess(String productId, Receipt receipt) {
    }

    public void onPurchaseFailure(String productId, BillingServiceStrategy.BillingListener.FailureReason reason) {
    }

    /**
     * The ownership of the product changed; the receipt may be null.
     */
    public void onProductUpdated(String productId, Receipt receipt) {
    }

    /**
     * The user's purchases and subscriptions were (re)loaded.
     */
    public void onSubscriptionsLoaded() {
    }

    public void onCodeActivated() {
    }

    public void onCodeRejected() {
    }

    @Override
    public void onPurchaseStarted() {
    }

    @Override
    public void onPurchaseCompleted() {
    }

    @Override
    public void onSubscriptionStarted() {
    }

    @Override
    public void onSubscriptionCompleted() {
        // A completed subscription flow is reported as an accepted code.
        onCodeActivated();
    }

    @Override
    public void onRestoreStarted() {
    }

    @Override
    public void onRestoreCompleted() {
        // A finished restore is reported as reloaded purchases.
        onSubscriptionsLoaded();
    }

    /**
     * The server could not be asked about the subscription codes.
     */
    public void onServerError() {
    }

    /**
     * Subscription codes report their failures under the product id "subscriptionCode" (rejected
     * codes as UNKNOWN, an unreachable server as BILLING_UNAVAILABLE), the entitlement login under
     * "entitlement"; every other product id is a failed purchase.
     */
    @Override
    public void onBillingFailed(String sku, BillingServiceStrategy.BillingListener.FailureReason reason) {
        // Checked before any other product id, so a code failure never reaches onPurchaseFailure.
        if ("subscriptionCode".equals(sku)) {
            if (reason == BillingServiceStrategy.BillingListener.FailureReason.BILLING_UNAVAILABLE) {
                onServerError();
            } else {
                onCodeRejected();
            }
        } else if (!"entitlement".equals(sku)) {
            // Every reason, BILLING_UNAVAILABLE included, ends here for ordinary products.
            onPurchaseFailure(sku, reason);
        }
    }

    @Override
    public void onSubscriptionCodeResult(String productId, Receipt receipt) {
        // Success is reported before the ownership update, so a subclass that handles both sees
        // them in that order.
        onPurchaseSuccess(productId, receipt);
        onProductUpdated(productId, receipt);
    }

    @Override
    public void onBillingReady() {
    }

    @Override
    public void onBillingDisconnected() {
    }
}
