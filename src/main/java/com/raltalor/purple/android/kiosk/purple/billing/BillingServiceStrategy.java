/*
 * Defines the contract every store back end meets: start it with init, ask for prices, start
 * purchases or subscriptions, restore earlier purchases and read stored receipts. Results come
 * back asynchronously, through the BillingListener passed to init and through the
 * SkuDetailsListener passed with each price request. Restored purchases come back as an Observable
 * of PurchaseRecord.
 */
package com.raltalor.purple.android.kiosk.purple.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface BillingServiceStrategy {
    /**
     * Callbacks given once to init: onBillingReady reports whether setup succeeded, and every
     * purchase ends in exactly one of onPurchaseFailure or onPurchaseSuccess.
     */
    public interface BillingListener {
        public enum FailureReason {
            CANCELLED,
            BILLING_UNAVAILABLE,
            UNKNOWN
        }

        void onBillingReady(boolean available);

        void onPurchaseFailure(String productId, FailureReason reason);

        void onPurchaseSuccess(PurchaseSuccessEvent purchaseSuccessEvent);
    }

    public interface SkuDetails {
        Double getPrice();

        String getCurrency();

        String getDescription();

        String getTitle();
    }

    public interface SkuDetailsListener {
        /**
         * Receives prices keyed by product id; an empty map is how implementations signal that
         * nothing could be loaded.
         */
        void onProductsLoaded(Map<String, SkuDetails> map);
    }

    void getPrice(String productId, PurchaseKind purchaseKind, SkuDetailsListener skuDetailsListener);

    void getPrices(List<String> productIds, PurchaseKind purchaseKind, SkuDetailsListener skuDetailsListener);

    String getStoreName();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void init(Context context, BillingListener billingListener);

    Map<String, String> parseReceipt(String productId);

    void purchase(Activity activity, String productId);

    Observable<PurchaseRecord> restorePurchases();

    void subscribe(Activity activity, String productId);
}
