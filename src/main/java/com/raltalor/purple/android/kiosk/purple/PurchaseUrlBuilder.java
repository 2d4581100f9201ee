/*
 * Builds the download URL for an issue's content by adding query parameters that describe how the
 * user has access to the issue. buildUri asks the SubscriptionService for the issue's
 * IssueAccessKind. Depending on that kind, it takes its parameters from subscription codes, from
 * the store receipt of a subscription, from the entitlement access token or from the issue's own
 * purchase receipt. LinkUtils then appends them to the parsed content URL. All four collaborators
 * come in through the constructor and are only read.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.kiosk.SkuKey;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.IssueAccessKind;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.subscription2.AdStateError;
import com.raltalor.purple.android.kiosk.purple.subscription2.AdStateLoading;
import com.raltalor.purple.android.kiosk.purple.subscription2.OwnedKind;
import com.raltalor.purple.android.kiosk.purple.subscription2.RentedKind;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.network.ApiUriBuilder;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseUrlBuilder implements KioskUriBuilder {

    private final SubscriptionService kioskPurchasesManager;
    private final ApiUriBuilder requestUrlBuilder;
    private final BillingServiceStrategy billingServiceStrategy;
    private final EntitlementManager entitlementManager;

    public PurchaseUrlBuilder(final SubscriptionService kioskPurchasesManager,
                              final ApiUriBuilder purpleManagerRequestUrlBuilder,
                              final BillingServiceStrategy billingServiceStrategy,
                              final EntitlementManager entitlementManager) {
        this.kioskPurchasesManager = kioskPurchasesManager;
        this.requestUrlBuilder = purpleManagerRequestUrlBuilder;
        this.billingServiceStrategy = billingServiceStrategy;
        this.entitlementManager = entitlementManager;
    }

    /**
     * Builds an uri using the issue url and the appropriated parameters mapping, according to how the user got access
     * to the issue
     *
     * @param issue    the issue to build the url for
     * @param content  the content to download the issue from
     */
    @Override
    public Uri buildUri(final IssueBase issue, final IssueContent content) {

        Uri.Builder uriBuilder = requestUrlBuilder.parseUriBuilder(content.getUrl());

        // Each branch below matches one subclass; any kind not listed falls through to an empty
        // parameter map.
        final IssueAccessKind adState = kioskPurchasesManager.getIssueAccessKind(issue);
        final Map<String, String> parameterMapping;
        if (adState instanceof AdStateLoading) {
            // The codes of all known subscriptions are collected synchronously; blockingGet only
            // turns the iterable into a list.
            final List<String> subscriptionStoreTypeList = Observable.fromIterable(kioskPurchasesManager.getSubscriptions())
                    .map(SkuKey::getCode)
                    .toList()
                    .blockingGet();
            parameterMapping = new HashMap<String, String>();
            // Codes are joined with commas and then HTML-escaped, so codes "A" and "B" give "A,B",
            // and an empty subscription list gives an empty receipt.
            String receipts = TextUtils.htmlEncode(Joiner.on(',').join(subscriptionStoreTypeList));
            parameterMapping.put("receipt", receipts);
            parameterMapping.put("providerType", "subscriptionCode");
        } else if (adState instanceof AdStateError) {
            ProductItem productItem = kioskPurchasesManager.getSubscriptionForIssue(issue);
            // This kind requires a subscription product for the issue; without one the URL is not
            // built and an IllegalStateException is thrown.
            if (productItem == null) {
                throw new IllegalStateException(
                        "issue is marked as bought via subscription but the subscription info is missing");
            }
            String productId = productItem.getProductId();
            // The map from parseReceipt must be mutable, because providerType, the billing store's
            // name, is put into it next.
            parameterMapping = billingServiceStrategy.parseReceipt(productId);
            parameterMapping.put("providerType", billingServiceStrategy.getStoreName());
        } else if (adState instanceof OwnedKind) {
            parameterMapping = new HashMap<String, String>();
            parameterMapping.put("providerType", "entitlement");
            parameterMapping.put("receipt", entitlementManager.getAccessToken());
        } else if (adState instanceof RentedKind) {
            // Only the receipt parameters for the issue's own product id are sent; no providerType
            // is added in this case.
            parameterMapping = billingServiceStrategy.parseReceipt(issue.getProductId());
        } else {
            parameterMapping = new HashMap<>();
        }
        // The chosen parameters are appended to the builder parsed from the content URL before the
        // final Uri is built.
        LinkUtils.appendQueryParameters(uriBuilder, parameterMapping);
        return uriBuilder.build();
    }
}
