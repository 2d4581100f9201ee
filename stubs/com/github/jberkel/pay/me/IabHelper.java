// Stand-in for pay-me (com.github.jberkel.pay.me, never published; Google Play billing): answers unpaid.
package com.github.jberkel.pay.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.github.jberkel.pay.me.listener.OnIabPurchaseFinishedListener;
import com.github.jberkel.pay.me.listener.OnIabSetupFinishedListener;
import com.github.jberkel.pay.me.listener.QueryInventoryFinishedListener;
import com.github.jberkel.pay.me.model.Inventory;
import com.github.jberkel.pay.me.model.ItemType;
import com.github.jberkel.pay.me.model.Purchase;
import com.github.jberkel.pay.me.model.SkuDetails;
import com.github.jberkel.pay.me.validator.SignatureValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * There is no store here: setup succeeds, the inventory holds no purchase and no store details,
 * and a purchase flow ends with BILLING_UNAVAILABLE. Only a test may add a purchase, through
 * {@link #setTestPurchases}; such a purchase is then owned, and a purchase flow for its sku
 * completes once the validator accepts its signature. A test may also give store details (a
 * price), through {@link #setTestSkuDetails}; they buy nothing. Results arrive on the main thread.
 */
public class IabHelper {

    private static final List<Purchase> testPurchases = Collections.synchronizedList(new ArrayList<>());
    private static final List<SkuDetails> testSkuDetails = Collections.synchronizedList(new ArrayList<>());

    private final SignatureValidator signatureValidator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here; the library's helper uses it to bind to the Play billing
     * service.
     */
    public IabHelper(Context context, SignatureValidator signatureValidator) {
        this.signatureValidator = signatureValidator;
    }

    /** For tests only: the purchases the stand-in reports as owned (none unless a test sets them). */
    public static void setTestPurchases(Purchase... purchases) {
        synchronized (testPurchases) {
            testPurchases.clear();
            Collections.addAll(testPurchases, purchases);
        }
    }

    /** For tests only: the store details (prices) the stand-in reports for the skus asked about (none unless a test sets them). */
    public static void setTestSkuDetails(SkuDetails... details) {
        synchronized (testSkuDetails) {
            testSkuDetails.clear();
            Collections.addAll(testSkuDetails, details);
        }
    }

    private static List<SkuDetails> skuDetails(List<String> itemSkus, List<String> subsSkus) {
        List<SkuDetails> details = new ArrayList<>();
        synchronized (testSkuDetails) {
            for (SkuDetails detail : testSkuDetails) {
                if (itemSkus != null && itemSkus.contains(detail.getSku()) || subsSkus != null && subsSkus.contains(detail.getSku())) {
                    details.add(detail);
                }
            }
        }
        return details;
    }

    private static List<Purchase> ownedPurchases() {
        synchronized (testPurchases) {
            return new ArrayList<>(testPurchases);
        }
    }

    /**
     * This always reports OK, even on a device without Play billing, where the library's setup
     * reports a failure.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        mainHandler.post(() -> listener.onIabSetupFinished(new IabResult(Response.OK, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory(ownedPurchases(), querySkuDetails ? skuDetails(moreItemSkus, moreSubsSkus) : Collections.<SkuDetails>emptyList());
        mainHandler.post(() -> listener.onQueryInventoryFinished(new IabResult(Response.OK, "Inventory refresh successful."), inventory));
    }

    /**
     * The library starts Play's purchase activity and reports through handleActivityResult; this
     * starts none and ignores activity, itemType, requestCode and extraData.
     */
    public void launchPurchaseFlow(Activity activity, String sku, ItemType itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Purchase owned = null;
        for (Purchase purchase : ownedPurchases()) {
            if (purchase.getSku().equals(sku)) {
                owned = purchase;
            }
        }
        final IabResult result;
        final Purchase purchase;
        if (owned == null) {
            result = new IabResult(Response.BILLING_UNAVAILABLE, "No store here: " + sku + " cannot be bought.");
            purchase = null;
        } else if (signatureValidator.validate(owned.getOriginalJson(), owned.getSignature())) {
            result = new IabResult(Response.OK, "Success");
            purchase = owned;
        } else {
            result = new IabResult(Response.IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + sku);
            purchase = null;
        }
        mainHandler.post(() -> listener.onIabPurchaseFinished(result, purchase));
    }

    /** No purchase activity is ever started here, so no result is this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
