/*
 * Contract for in-app billing and for access to issues. It starts purchases and subscriptions from
 * an Activity by SKU, answers whether an issue is purchased or unlocked, whether a publication is
 * subscribed and what kind of access an issue has, and keeps a set of subscription codes as
 * SkuKeys. Reactive methods sync the catalogue, fetch store prices per product, and add or remove
 * sets of codes while emitting a stream of results. Billing outcomes go to BillingResultListeners,
 * and subscription changes for each product go to IssueModelListeners; activity results are handed
 * in through onActivityResult.
 */
package com.raltalor.purple.android.kiosk;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Pair;

import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;
import com.raltalor.purple.android.kiosk.subscriptions.SubscriptionCodeResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public interface SubscriptionService {

    void subscribe(Activity activity, String sku);

    void purchase(Activity activity, String sku);

    IssueAccessKind getIssueAccessKind(IssueBase issue);

    void setBillingListener(BillingResultListener billingListener);

    void addBillingListener(BillingResultListener billingListener);

    void removeBillingListener(BillingResultListener billingListener);

    void addSubscription(SkuKey sku);

    void removeSubscription(SkuKey sku);

    void addSubscriptionListener(ProductItem product, IssueModelListener listener);

    SubscriptionEntity getSubscription(String sku);

    SubscriptionEntity getSubscriptionForIssue(IssueBase issue);

    boolean isIssuePurchased(IssueBase issue);

    boolean isIssueUnlocked(IssueBase issue);

    boolean isPublicationSubscribed(String publicationId);

    List<Issue> getIssuesForPublication(String publicationId);

    void restorePurchases();

    /**
     * Forgets the access granted by the entitlement login (after a logout).
     */
    void clearEntitlements();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    io.reactivex.Completable syncCatalog(Catalog kiosk);

    io.reactivex.Flowable<Pair<ProductItem, BillingServiceStrategy.SkuDetails>> fetchPrices(List<? extends ProductItem> products);

    Observable<SubscriptionCodeResult> addSubscriptions(Set<SkuKey> skus);

    Observable<SubscriptionCodeResult> removeSubscriptions(Set<SkuKey> skus);

    Set<SkuKey> getSubscriptions();

    /**
     * Purchase, subscription and restore are each reported as a started and completed pair, with
     * onBillingFailed naming the SKU and the failure reason.
     */
    interface BillingResultListener {

        void onPurchaseStarted();

        void onPurchaseCompleted();

        void onSubscriptionStarted();

        void onSubscriptionCompleted();

        void onRestoreStarted();

        void onRestoreCompleted();

        void onBillingFailed(String sku, BillingServiceStrategy.BillingListener.FailureReason reason);

        void onSubscriptionCodeResult(String action, Receipt receipt);

        void onBillingReady();

        void onBillingDisconnected();

    }

    /**
     * Told when a subscription is added or removed for the product it was registered with through
     * addSubscriptionListener.
     */
    interface IssueModelListener {

        void onSubscriptionAdded(ProductItem product);

        void onSubscriptionRemoved(ProductItem product);
    }

}
