/*
 * Tracks which issues the reader may open and runs store purchases and subscription codes for the
 * kiosk. syncCatalog builds a new PurchaseRegistry from the catalog and fills it from store
 * purchases, server-checked subscription codes and a login entitlement. Only after that does it
 * swap the registry in as entitlementStore, which the lookup methods read. Subscription codes live
 * as JSON in preferences and go to the server as one comma-joined receipt whenever they are added,
 * removed or synced. Billing callbacks arrive through the BillingListener methods, and changes
 * reach registered listeners through notify methods that post to the main thread.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.IssueAccessKind;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.SkuKey;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.StringHashSetToken;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseKind;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseRecord;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseSuccessEvent;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType;
import com.raltalor.purple.android.kiosk.purple.subscriptions.ManageSubscriptionsBase;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementModel;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;
import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;
import com.raltalor.purple.android.kiosk.purple.tracking.analytics.events.IssuePurchaseCancelled;
import com.raltalor.purple.android.kiosk.purple.tracking.analytics.events.IssuePurchaseStarted;
import com.raltalor.purple.android.kiosk.purple.tracking.analytics.events.SubscriptionCodeActivated;
import com.raltalor.purple.android.kiosk.purple.tracking.analytics.events.SubscriptionCodeDeactivated;
import com.raltalor.purple.android.kiosk.purple.tracking.analytics.events.SubscriptionPurchaseCancelled;
import com.raltalor.purple.android.kiosk.purple.tracking.analytics.events.SubscriptionPurchaseStarted;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.purchase.IssuePurchasedEvent;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.purchase.SubscriptionPurchasedEvent;
import com.raltalor.purple.android.kiosk.subscriptions.SubscriptionCodeResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Subscription and purchase manager backed by a {@link BillingServiceStrategy}.
 */
public class SubscriptionCodeManager implements SubscriptionService, BillingServiceStrategy.BillingListener {

    private static final Logger LOG = LoggerFactory.getLogger(SubscriptionCodeManager.class);
    private final KioskConfig appSettings;
    private final BillingServiceStrategy billing;
    private final SubscriptionRepository api;
    private final PersistentDataStore preferences;
    private final EntitlementManager entitlementManager;
    private final KioskAnalytics analytics;
    /**
     * Built in the constructor with a SkuKey deserializer, so the saved code set can be read back
     * as SkuKey values; saveSubscriptionCodes and getSubscriptions both go through this instance.
     */
    private final Gson gson;
    /**
     * Bound to the main looper; runOnMain posts through it, so listener callbacks run on the main
     * thread in a later loop turn even when a notify method is called from the main thread.
     */
    private final Handler mainHandler;
    /**
     * Copy-on-write, so listeners can be added or removed while a notify method copies the set,
     * without locking; the notify loops skip null entries.
     */
    private final Set<BillingResultListener> listeners;
    /**
     * Not final: syncCatalog replaces it with a freshly built registry on the main thread once its
     * sync completes, and the other methods use whichever instance is current when they run.
     */
    private PurchaseRegistry entitlementStore;

    /**
     * Creates the subscription manager.
     *
     * @param context                the context used to initialize billing
     * @param appSettings            the app's configuration
     * @param billingServiceStrategy billing service strategy
     * @param api                    the rest api for receiving entitlement details
     * @param preferences            the preferences store to persist plan information
     * @param entitlementManager     provides the entitlement receipt
     * @param analytics              kiosk analytics
     */
    public SubscriptionCodeManager(Context context, KioskConfig appSettings,
            BillingServiceStrategy billingServiceStrategy, SubscriptionRepository api,
            PersistentDataStore preferences, EntitlementManager entitlementManager,
            KioskAnalytics analytics) {
        this.appSettings = appSettings;
        this.billing = billingServiceStrategy;
        this.api = api;
        this.preferences = preferences;
        this.entitlementManager = entitlementManager;
        this.analytics = analytics;
        // getSubscriptions reads the saved code set through this Gson, so the SkuKey adapter must
        // be registered before any code is read.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(SkuKey.class, new SkuKey.SkuKeyDeserializer());
        this.gson = builder.create();
        mainHandler = new Handler(Looper.getMainLooper());
        // The registry and listener set are created before billing.init hands this object to the
        // billing strategy as its listener, so callbacks from billing find them in place.
        entitlementStore = new PurchaseRegistry();
        listeners = new CopyOnWriteArraySet<>();
        this.billing.init(context, this);
        // Runs last because it needs gson and preferences; it folds any legacy code keys into the
        // single sorted key before anything reads the code set.
        restoreLegacyCodes();
    }

    /**
     * Restores the store's purchases into the given registry. Subscriptions are checked against
     * the server one by one, while single purchases are marked RentedKind locally; the Completable
     * finishes when both branches finish, and because of defer nothing is asked of billing until
     * it is subscribed.
     */
    private Completable syncPurchases(PurchaseRegistry purchaseRegistry) {
        return Completable.defer(() -> {
            String storeName = billing.getStoreName();
            // share lets the subscription branch and the single-purchase branch draw on one
            // upstream subscription to restorePurchases instead of each starting its own restore.
            Observable<PurchaseRecord> restoredSku = billing.restorePurchases().share();
            // A subscription whose receipt parses to null or to an empty map is dropped here and
            // never reaches the server.
            Observable<Pair<String, Map<String, String>>> parsedReceipt =
                    restoredSku.filter(p -> p.getType() == PurchaseType.SUBSCRIPTION)
                            .map(PurchaseRecord::getProductId)
                            .map(productId -> Pair.create(productId, billing
                                    .parseReceipt(productId)))
                            .filter(pair -> pair.second != null && !pair.second.isEmpty());
            // observeOn moves the server calls for each parsed receipt onto the io scheduler, off
            // the thread billing emits on.
            Observable<Pair<String, Receipt>> subscriptionObservable =
                    parsedReceipt.observeOn(Schedulers.io())
                    .flatMap(pair -> {
                String productId = pair.first;
                Map<String, String> receipt = pair.second;
                // The parsed receipt map is changed in place to carry the product id, so the
                // server request includes it.
                receipt.put("productId", productId);
                SubscriptionEntity subscription = new SubscriptionEntity();
                subscription.setProductId(productId);
                SubscriptionRepository.RequestParams params =
                        new SubscriptionRepository.RequestParams(receipt, storeName);
                // fetchAndStore registers the entity and applies the returned issues to the
                // registry; the pair mapped afterwards is only consumed as a completion signal.
                return fetchAndStore(subscription, params, purchaseRegistry)
                        .toObservable()
                        .map(response -> Pair.create(productId, response.body()));
            });
            Observable<PurchaseRecord> purchaseObservable =
                    restoredSku.filter(p -> p.getType() == PurchaseType.SINGLE_PURCHASE)
                    .doOnNext(p -> {
                        String productId = p.getProductId();
                        // Single purchases need no server round trip: the product is marked
                        // RentedKind in the registry directly, and the purchased-issue analytics
                        // flag is raised.
                        purchaseRegistry.addKindForProduct(productId, RentedKind.INSTANCE);
                        if (analytics != null) {
                            analytics.onStateChanged("HAS_PURCHASED_ISSUE", true);
                        }
                    });
            // Merge subscribes to both branches and completes only when both complete; an error in
            // either ends the whole Completable.
            return Completable.merge(Arrays.asList(Completable.fromObservable(
                    subscriptionObservable), Completable.fromObservable(purchaseObservable)));
        });
    }

    /**
     * Asks the server for the issues granted by the logged-in account's access token and records
     * them in the registry. When entitlements are disabled in the config or nobody is logged in,
     * it completes at once without a request; defer makes this check run at subscription time.
     */
    private Completable syncEntitlement(PurchaseRegistry registry) {
        return Completable.defer(() -> {
            if (!appSettings.isEntitlementEnabled() || !entitlementManager.isLoggedIn()) {
                return Completable.complete();
            }
            EntitlementModel entitlementModel = new EntitlementModel();
            String receipt = entitlementManager.getAccessToken();
            // The product id "entitlement" keys the EntitlementModel both in the registry and in
            // the request; getEntitlementKind maps this model type to OwnedKind.
            entitlementModel.setProductId("entitlement");
            Map<String, String> params = new HashMap<>();
            params.put("receipt", receipt);
            SubscriptionRepository.RequestParams requestParams =
                    new SubscriptionRepository.RequestParams(params, "entitlement");
            return Completable.fromSingle(fetchAndStore(entitlementModel, requestParams, registry));
        });
    }

    /**
     * Re-validates every stored subscription code in one request and records the issues they
     * grant. It is skipped when coupons and print subscriptions are both disabled, or when no
     * codes are stored.
     */
    private Completable syncSubscriptionCodes(PurchaseRegistry registry) {
        return Completable.defer(() -> {
            boolean areCouponsEnabled =
                    (appSettings.isCouponsEnabled() || appSettings.isPrintSubscriptionEnabled());
            if (!areCouponsEnabled || !hasSubscriptionCodes()) {
                return Completable.complete();
            }
            ManageSubscriptionsBase subscriptions = new ManageSubscriptionsBase();
            // blockingGet returns at once here because fromIterable over an in-memory set
            // completes synchronously.
            List<String> skus = Observable.fromIterable(getSubscriptions())
                    .map(SkuKey::getCode)
                    .toList()
                    .blockingGet();
            // Codes go out as one comma-joined receipt, so codes "A" and "B" become "A,B"; their
            // order follows set iteration and is not fixed.
            String receipt = Joiner.on(',').join(skus);
            // As a ManageSubscriptionsBase this entity makes getEntitlementKind give its granted
            // issues AdStateLoading.
            subscriptions.setProductId("subscriptionCode");
            Map<String, String> params = new HashMap<>();
            params.put("receipt", receipt);
            SubscriptionRepository.RequestParams requestParams =
                    new SubscriptionRepository.RequestParams(params, "subscriptionCode");
            return Completable.fromSingle(fetchAndStore(subscriptions, requestParams, registry));
        });
    }

    /**
     * Stores the whole set as JSON under the single sorted key and replaces whatever was saved
     * before, so callers must pass the complete set they want kept.
     */
    private void saveSubscriptionCodes(Set<SkuKey> skuKeys) {
        String value = gson.toJson(skuKeys);
        preferences.putString("kiosk_subscription_codes_sorted", value);
    }

    /**
     * Picks the relevant data of the supplied catalog
     * <p>Subscriptions are gathered from the ProductItems
     * catalog to later populate the detail of the SKUs.</p>
     *
     * @param catalog the catalog containing ProductItems to be used on our store
     */
    @Override
    public Completable syncCatalog(Catalog catalog) {
        // create a fresh registry instance
        final PurchaseRegistry registry = new PurchaseRegistry();
        // Fetches prices for every registered issue, newest publication first, 20 issues per
        // billing request; distinct stops an issue that sits in two lists from being priced twice.
        // Deferred so the issue lists are read only after registerCatalog has filled the registry.
        Completable refreshEntitlements = Completable.defer(() -> {
            return Observable.fromIterable(registry.getAllIssueLists())
                    .flatMap(list -> Observable.fromIterable(list))
                    .distinct()
                    .sorted((lhs, rhs) -> rhs.getPublicationDate()
                            .compareTo(lhs.getPublicationDate()))
                    .buffer(20)
                    .flatMap(batch -> fetchPrices(batch).toObservable())
                    .subscribeOn(Schedulers.computation())
                    .ignoreElements();
        });
        // Fills the fresh registry from the catalog, first each publication's subscriptions by
        // product id and then its paid issues. The three analytics states are reset to false and
        // raised again only where this pass or the later sync finds something.
        Completable registerCatalog = Completable.create(sub -> {
            // register subscriptions
            for (Publication publication : catalog.getPublications()) {
                for (SubscriptionEntity item : publication.getSubscriptions()) {
                    String productId = item.getProductId();
                    registry.putSubscription(productId, item);
                }
            }
            if (analytics != null) {
                analytics.onStateChanged("HAS_ACTIVE_SUBSCRIPTION_CODE", false);
                analytics.onStateChanged("HAS_ACTIVE_SUBSCRIPTION", false);
                analytics.onStateChanged("HAS_ACTIVE_TRIAL", false);
            }
            // register ProductItems
            for (Publication publication : catalog.getPublications()) {
                boolean isTrial = publication.isFreeConsumable();
                for (Issue issue : publication.getIssues()) {
                    // Only paid issues are registered; a paid issue without a product id is not
                    // linked to any product and can only gain the trial kind below.
                    if (issue.isPaid()) {
                        if (issue.hasProductId()) {
                            String productId = issue.getProductId();
                            registry.addIssue(productId, issue);
                            registry.addPurchasableItem(productId, issue);
                        }
                        // Every paid issue in a free-consumable publication gets AdStateEmpty,
                        // whether or not it has a product id; getEntitlementLevel ranks that kind
                        // above all others.
                        if (isTrial) {
                            registry.addKind(issue.getIssueId(), AdStateEmpty.INSTANCE);
                            if (analytics != null) {
                                analytics.onStateChanged("HAS_ACTIVE_TRIAL", true);
                            }
                        }
                    }
                }
            }
            // The price refresh starts without being waited on: registerCatalog completes at once,
            // and the online sync does not depend on prices.
            refreshEntitlements.subscribe();
            sub.onComplete();
        });
        Consumer<Throwable> onError = t -> LOG.error("Error: {}", t.getMessage(), t);
        // Each source logs and swallows its own error, so one failing sync never stops the others
        // or fails syncCatalog; verifyLogin errors are swallowed without logging. merge sets no
        // order among the four sources.
        Completable syncOnlineData = Completable.merge(Arrays
                .asList(
                        syncSubscriptionCodes(registry)
                                .doOnError(onError)
                                .onErrorComplete(),
                        syncPurchases(registry)
                                .doOnError(onError)
                                .onErrorComplete(),
                        entitlementManager.verifyLogin()
                                .ignoreElement()
                                .onErrorComplete(),
                        syncEntitlement(registry)
                                .doOnError(onError)
                                .onErrorComplete()
                )
        );
        // The online sync starts only after the catalog is registered. The new registry replaces
        // entitlementStore on the main thread only on completion, so until then every lookup still
        // sees the previous registry, and a disposed sync leaves it in place.
        return Completable.concat(Arrays.asList(registerCatalog, syncOnlineData))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    this.entitlementStore = registry;
                    notifySubscriptionsUpdated();
                });
    }

    protected void notifySubscriptionsUpdated() {
        // Copies the listeners on the calling thread and posts the loop to the main thread; a
        // listener added after this call but before the post runs is not told. The other notify
        // methods follow the same pattern.
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    listener.onRestoreCompleted();
                }
            }
        });
    }

    protected void notifyCodesInvalid() {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    // Invalid codes are reported as a billing failure under the id
                    // "subscriptionCode" with reason UNKNOWN.
                    listener.onBillingFailed("subscriptionCode", FailureReason.UNKNOWN);
                }
            }
        });
    }

    /**
     * Returns true if "subscription codes" are used
     */
    public boolean hasSubscriptionCodes() {
        // Parses the saved JSON on every call, because it goes through getSubscriptions.
        return !getSubscriptions().isEmpty();
    }

    /**
     * @return true in case specified entitlement is accessible
     */
    @Override
    public boolean isIssueUnlocked(IssueBase entitlement) {
        // An issue that is not downloadable is always unlocked; otherwise the current registry
        // must report it entitled by its identifier.
        boolean isDownloadable = entitlement.isDownloadable();
        return !isDownloadable || isEntitled(entitlement);
    }

    /**
     * @return true in case specified entitlement has access
     */
    @Override
    public boolean isIssuePurchased(IssueBase entitlement) {
        // Free issues always count as purchased; a paid one needs some access kind in the current
        // registry, whichever one getEntitlementLevel picks.
        return !entitlement.isPaid() || getIssueAccessKind(entitlement) != null;
    }

    protected void notifyRestoreFailed() {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    // Uses the same id as the cancelled-purchase notice but with reason UNKNOWN,
                    // so listeners tell the two apart only by reason.
                    listener.onBillingFailed("entitlement", FailureReason.UNKNOWN);
                }
            }
        });
    }

    /**
     * Activates the given subscription codes in the background.
     */
    public void activateSubscriptionCodes(final Set<SkuKey> newCodes) {
        // Fire-and-forget: request errors are logged and swallowed here, after the doOnError
        // inside addSubscriptions has already told the listeners.
        addSubscriptions(newCodes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> {
                    LOG.warn("Failed to activate subscription codes: {}, e: {}", newCodes,
                            e.getMessage());
                    return Observable.empty();
                })
                .subscribe();
    }

    /**
     * Reported through onSubscriptionCompleted; fetchAndStore also calls this after each
     * successful code sync.
     */
    protected void notifyCodesActivated() {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    listener.onSubscriptionCompleted();
                }
            }
        });
    }

    protected void notifyCodesDeactivated() {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    // Deactivation is reported with reason BILLING_UNAVAILABLE, the only notify
                    // method that fixes this reason.
                    listener.onBillingFailed("subscriptionCode", FailureReason.BILLING_UNAVAILABLE);
                }
            }
        });
    }

    protected void notifyPurchaseCancelled() {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    listener.onBillingFailed("entitlement", FailureReason.CANCELLED);
                }
            }
        });
    }

    /**
     * Listeners cannot tell this from notifySubscriptionsUpdated or notifyCodesChanged, because
     * all three call onRestoreCompleted.
     */
    protected void notifyEntitlementRestored() {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    listener.onRestoreCompleted();
                }
            }
        });
    }

    @Override
    public void purchase(Activity activity, String productId) {
        // TextUtils.isEmpty also catches null, so no billing call is made without a product id.
        if (TextUtils.isEmpty(productId)) {
            LOG.warn("Cannot start purchase flow for empty product id");
            return;
        }
        // The price is fetched and cached first so onPurchaseSuccess can later read it from the
        // registry for purchase analytics. The purchase flow starts only inside the callback, and
        // the prices go into whichever registry is current then.
        billing.getPrice(productId, PurchaseKind.INAPP,
                prices -> {
                    entitlementStore.putPrices(prices);
                    billing.purchase(activity, productId);
                });
    }

    @Override
    public boolean isPublicationSubscribed(String productId) {
        // Answers from the current registry only, so it stays false for every product until a sync
        // or purchase has filled it.
        return entitlementStore.hasOwnedKind(productId);
    }

    @SuppressLint("CheckResult")
    @Override
    public void setBillingListener(final BillingResultListener listener) {
        // The listener is not added to the registered set. This fetches the account's entitlement
        // once and reports the result both to the given listener directly and to the registered
        // ones.
        String receipt = entitlementManager.getAccessToken();
        Map<String, String> receiptParams = new HashMap<>();
        receiptParams.put("receipt", receipt);
        SubscriptionRepository.RequestParams params =
                new SubscriptionRepository.RequestParams(receiptParams, "entitlement");
        // No enabled or login check is made here; the token goes out exactly as getAccessToken
        // returns it.
        api.fetchSubscription("entitlement", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entitlement -> {
                    // Each available issue from the response gets OwnedKind in the registry that
                    // is current when the response arrives.
                    for (String availableIssue : entitlement.body().getAvailableIssues()) {
                        entitlementStore.addKind(availableIssue, OwnedKind.INSTANCE);
                    }
                    notifyCodesChanged();
                    if (listener != null) {
                        listener.onRestoreCompleted();
                    }
                }, throwable -> {
                    // A SubscriptionException becomes an UNKNOWN failure and any other error a
                    // CANCELLED one, both under the id "entitlement".
                    if (throwable instanceof SubscriptionException) {
                        notifyRestoreFailed();
                        if (listener != null) {
                            listener.onBillingFailed("entitlement", FailureReason.UNKNOWN);
                        }
                    } else {
                        notifyPurchaseCancelled();
                        if (listener != null) {
                            listener.onBillingFailed("entitlement", FailureReason.CANCELLED);
                        }
                    }
                });
    }

    /**
     * Returns the access kind registered for the supplied issue id, or null.
     *
     * @param issueId the identifier of the issue to check
     */
    public IssueAccessKind getEntitlementLevel(String issueId) {
        // Picks one kind when an issue holds several, in a fixed priority: AdStateEmpty,
        // AdStateError, RentedKind, OwnedKind, then AdStateLoading. For example, kinds {OwnedKind,
        // AdStateLoading} yield OwnedKind. It returns null for an unknown issue or one holding
        // none of these kinds.
        Set<IssueAccessKind> entitlements = this.entitlementStore.getKinds(issueId);
        if (entitlements != null) {
            if (entitlements.contains(AdStateEmpty.INSTANCE)) {
                return AdStateEmpty.INSTANCE;
            }
            if (entitlements.contains(AdStateError.INSTANCE)) {
                return AdStateError.INSTANCE;
            }
            if (entitlements.contains(RentedKind.INSTANCE)) {
                return RentedKind.INSTANCE;
            }
            if (entitlements.contains(OwnedKind.INSTANCE)) {
                return OwnedKind.INSTANCE;
            }
            if (entitlements.contains(AdStateLoading.INSTANCE)) {
                return AdStateLoading.INSTANCE;
            }
        }
        return null;
    }

    @Override
    public void removeBillingListener(final BillingResultListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        this.listeners.remove(listener);
    }

    @Override
    public void addSubscription(SkuKey subscriptionCode) {
        // Runs in the background and reports its outcome only through the registered listeners.
        activateSubscriptionCodes(Collections.singleton(subscriptionCode));
    }

    @Override
    public Observable<SubscriptionCodeResult> addSubscriptions(final Set<SkuKey> newCodes) {
        // Validates the new codes together with all stored ones in a single request and saves the
        // set that survives. Deferred, so the stored codes are read at subscription rather than
        // when this is called.
        return Observable.defer(() -> {
            Set<SkuKey> activatedSubscriptionCodes = new HashSet<>(newCodes);
            // Stored codes are sent again with the new ones because the server checks the whole
            // comma-joined receipt; duplicates collapse by SkuKey equality.
            activatedSubscriptionCodes.addAll(getSubscriptions());
            List<String> skus = Observable.fromIterable(activatedSubscriptionCodes)
                    .map(SkuKey::getCode)
                    .toList()
                    .blockingGet();
            String codes = Joiner.on(',').join(skus);
            Map<String, String> params = new HashMap<>(1);
            params.put("receipt", codes);
            SubscriptionRepository.RequestParams requestParams =
                    new SubscriptionRepository.RequestParams(params, "subscriptionCode");
            return api.fetchSubscription("subscriptionCode", requestParams)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(response -> {
                        Receipt body = response.body();
                        // The server lists rejected codes as one comma-separated string, and those
                        // are dropped from the set. If every new code is among them the call fails
                        // and nothing is saved. Example: stored {X}, new {Y}; rejected "Y" fails
                        // and keeps {X}, rejected "X" saves {Y}.
                        if (body != null && body.getInvalidReceiptPart() != null) {
                            List<SkuKey> toCheckCodes =
                                    Observable.fromIterable(Splitter.on(',')
                                            .split(body.getInvalidReceiptPart()))
                                    .map(SkuKey::new)
                                    .toList()
                                    .blockingGet();
                            activatedSubscriptionCodes.removeAll(toCheckCodes);
                            if (toCheckCodes.containsAll(newCodes)) {
                                notifyCodesInvalid();
                                return SubscriptionCodeResult.failure(new Exception("Invalid codes"));
                            }
                        }
                        // Reached only when no new codes were given, none are stored and nothing
                        // was rejected; the empty set is saved and the call fails.
                        if (activatedSubscriptionCodes.isEmpty()) {
                            saveSubscriptionCodes(activatedSubscriptionCodes);
                            notifyCodesInvalid();
                            return SubscriptionCodeResult.failure(new Exception("Invalid codes"));
                        } else {
                            if (body != null) {
                                for (String issue : body.getAvailableIssues()) {
                                    // Issues granted by codes get AdStateLoading in the current
                                    // registry, the same kind that syncSubscriptionCodes assigns
                                    // through fetchAndStore.
                                    entitlementStore.addKind(issue, AdStateLoading.INSTANCE);
                                }
                            }
                            if (analytics != null) {
                                for (SkuKey code : newCodes) {
                                    analytics.onActionEvent(new SubscriptionCodeActivated(code.getCode()));
                                }
                                // The flag comes from the new codes alone, so it is true exactly
                                // when newCodes is non-empty.
                                analytics.onStateChanged("HAS_ACTIVE_SUBSCRIPTION_CODE", !newCodes.isEmpty());
                            }
                            // Save valid subscription codes.
                            saveSubscriptionCodes(activatedSubscriptionCodes);
                            notifyCodesActivated();
                            return SubscriptionCodeResult.success();
                        }
                    })
                    .doOnError(throwable -> {
                        if (throwable instanceof SubscriptionException) {
                            notifyCodesInvalid();
                        } else {
                            notifyCodesDeactivated();
                        }
                    });
        });
    }

    @Override
    public List<Issue> getIssuesForPublication(String productId) {
        return entitlementStore.getIssuesForProduct(productId);
    }

    @Override
    public void clearEntitlements() {
        // Only OwnedKind is removed, the kind that the account entitlement grants; kinds from
        // purchases, codes and trials stay.
        entitlementStore.removeKindFromAll(OwnedKind.INSTANCE);
        notifyEntitlementRestored();
    }

    /**
     * Loads the store's purchases anew into the current registry and tells the listeners.
     */
    @Override
    public void restorePurchases() {
        // Works on the current registry, not a fresh one, so kinds already recorded stay and the
        // restored ones are added on top.
        syncPurchases(entitlementStore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifySubscriptionsUpdated, error -> {
                    LOG.warn("Restoring purchases failed: {}", error.getMessage());
                    notifyRestoreFailed();
                });
    }

    public boolean isEntitled(IssueBase entitlement) {
        return entitlementStore.isEntitled(entitlement.getIdentifier());
    }

    protected void notifyCodesChanged() {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    listener.onRestoreCompleted();
                }
            }
        });
    }

    /**
     * Passes the caller's id and reason through unchanged, unlike the fixed-id failure notifiers
     * above.
     */
    protected void notifyPurchaseFailed(String issueId, FailureReason reason) {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    listener.onBillingFailed(issueId, reason);
                }
            }
        });
    }

    /**
     * Returns the activated subscription codes.
     */
    @Override
    public Set<SkuKey> getSubscriptions() {
        // Each call parses a new set, so callers such as removeSubscriptions may change it without
        // touching the stored value; a missing or empty value gives an empty set.
        String subscriptionCodes = preferences.getString("kiosk_subscription_codes_sorted", null);
        if (!TextUtils.isEmpty(subscriptionCodes)) {
            return gson.fromJson(subscriptionCodes, SkuKey.TYPE_SET);
        }
        return new HashSet<>();
    }

    @Override
    public IssueAccessKind getIssueAccessKind(IssueBase entitlement) {
        final String issueId = entitlement.getIdentifier();
        // Delegates to getEntitlementLevel, so the same priority order applies.
        return getEntitlementLevel(issueId);
    }

    @Override
    public void addSubscriptionListener(ProductItem product, IssueModelListener listener) {
        fetchProductDetails(Collections.singletonList(product), listener);
    }

    /**
     * Fetches product details from the app store's billing service.
     */
    public void fetchProductDetails(final List<ProductItem> items,
            final IssueModelListener listener) {
        // Items that already have a title, or have no product id, are reported at once; the rest
        // are keyed by product id and priced in one billing request. Two pending items with the
        // same product id collapse to the later one, and only that one is reported.
        final Map<String, ProductItem> pendingItems = new HashMap<>();
        for (ProductItem item : items) {
            if (item.hasProductId() && TextUtils.isEmpty(item.getTitle())) {
                pendingItems.put(item.getProductId(), item);
            } else {
                listener.onSubscriptionAdded(item);
            }
        }
        final List<String> productIds = new ArrayList<>(pendingItems.keySet());
        billing.getPrices(productIds, PurchaseKind.SUBSCRIPTION,
                productsById -> {
            for (String productId : productIds) {
                ProductItem product = pendingItems.get(productId);
                BillingServiceStrategy.SkuDetails pricing = productsById.get(productId);
                // An id the store returns no details for is reported as removed instead of added.
                if (pricing != null) {
                    product.setPrice(pricing.getPrice());
                    product.setCurrency(pricing.getCurrency());
                    product.setTitle(pricing.getTitle());
                    listener.onSubscriptionAdded(product);
                } else {
                    listener.onSubscriptionRemoved(product);
                }
            }
        });
    }

    @Override
    public SubscriptionEntity getSubscriptionForIssue(IssueBase entitlement) {
        return entitlementStore.findSubscriptionForIssue(entitlement.getIdentifier());
    }

    /**
     * Returns the prices for the requested items.
     */
    @Override
    public Flowable<Pair<ProductItem, BillingServiceStrategy.SkuDetails>> fetchPrices(
            final List<? extends ProductItem> items) {
        // Prices all items in one billing request and, once the callback fires, emits one pair per
        // item in input order, then completes. The pair's second value is null for an id the store
        // did not return, and that item is left unchanged. BUFFER keeps every pair until a slow
        // subscriber takes it.
        return Flowable.defer(
                () -> Flowable.fromIterable(items).map(i -> i.getProductId()).toList()
                        .flatMapObservable(productIds -> {
                            Observable<Pair<ProductItem, BillingServiceStrategy.SkuDetails>> onSubscribe =
                                    Observable.create(subscriber -> billing.getPrices(
                                                    productIds, PurchaseKind.SUBSCRIPTION,
                                                    productsById -> {
                                        for (ProductItem product : items) {
                                            BillingServiceStrategy.SkuDetails pricing =
                                                    productsById.get(product.getProductId());
                                            if (pricing != null) {
                                                product.setPrice(pricing.getPrice());
                                                product.setCurrency(pricing.getCurrency());
                                                product.setTitle(pricing.getTitle());
                                            }
                                            subscriber.onNext(Pair.create(product, pricing));
                                        }
                                        subscriber.onComplete();
                                    }));
                            return onSubscribe;
                        }).toFlowable(BackpressureStrategy.BUFFER));
    }

    @Override
    public void subscribe(Activity activity, String productId) {
        // Mirrors purchase, but it prices the product as a subscription before starting the
        // subscription flow.
        LOG.debug("subscribe[activity={}, productId={}]", activity, productId);
        if (TextUtils.isEmpty(productId)) {
            LOG.warn("Cannot start subscribe flow for empty product id");
            return;
        }
        billing.getPrice(productId, PurchaseKind.SUBSCRIPTION,
                prices -> {
            entitlementStore.putPrices(prices);
            billing.subscribe(activity, productId);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug("handleBillingResult[requestCode={}, resultCode={}, data={}]", requestCode,
                resultCode, data);
        billing.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addBillingListener(final BillingResultListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeSubscription(final SkuKey newCode) {
        // Fire-and-forget like addSubscription; a failed re-sync of the remaining codes is logged
        // and swallowed here.
        removeSubscriptions(Collections.singleton(newCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> {
                    LOG.warn("Failed to deactivate subscription code: {}, e: {}", newCode,
                            e.getMessage());
                    return Observable.empty();
                }).subscribe();
    }

    @Override
    public Observable<SubscriptionCodeResult> removeSubscriptions(
            final Set<SkuKey> newCodes) {
        return Observable.defer(() -> {
            Observable<SubscriptionCodeResult> result;
            // With no stored codes there is nothing to remove, so success comes back without a
            // request, save or notification.
            if (!hasSubscriptionCodes()) {
                return Observable.just(SubscriptionCodeResult.success());
            }
            Set<SkuKey> activatedSubscriptionCodes = getSubscriptions();
            activatedSubscriptionCodes.removeAll(newCodes);
            // remove related subscription
            Receipt cachedReceipt =
                    api.readCachedSubscription("subscriptionCode");
            if (cachedReceipt != null) {
                for (String issueId : cachedReceipt.getAvailableIssues()) {
                    entitlementStore.removeKind(issueId, AdStateLoading.INSTANCE);
                }
            }
            if (analytics != null) {
                for (SkuKey code : newCodes) {
                    analytics.onActionEvent(new SubscriptionCodeDeactivated(code.getCode()));
                }
            }
            // Save valid subscription codes.
            saveSubscriptionCodes(activatedSubscriptionCodes);
            // With no codes left there is nothing to check again; otherwise the remaining codes
            // are validated again into the current registry.
            if (activatedSubscriptionCodes.isEmpty()) {
                notifyCodesActivated();
                result = Observable.just(SubscriptionCodeResult.success());
            } else {
                result = syncSubscriptionCodes(entitlementStore)
                        .<SubscriptionCodeResult>toObservable()
                        .defaultIfEmpty(SubscriptionCodeResult.success());
            }
            return result;
        });
    }

    @Override
    public SubscriptionEntity getSubscription(String productId) {
        return entitlementStore.getSubscription(productId);
    }

    @VisibleForTesting
    void restoreLegacyCodes() {
        // Folds codes from three legacy keys, one single code and two JSON string sets, into one
        // SkuKey set under the sorted key, then deletes the legacy keys. Example:
        // "subscription_code" holding C1 and "kiosk_coupon_codes" holding ["C2"] give {C1, C2}. A
        // key whose JSON fails to parse is logged and its codes are lost, but the key is still
        // removed.
        String subscriptionCode =
                preferences.getString("subscription_code", null);
        String couponCodes =
                preferences.getString("kiosk_coupon_codes", null);
        String subscriptionCodes =
                preferences.getString("kiosk_subscription_codes", null);
        boolean hasSubscriptionCode = !TextUtils.isEmpty(subscriptionCode);
        boolean hasCouponCodes = !TextUtils.isEmpty(couponCodes);
        boolean hasSubscriptionCodes = !TextUtils.isEmpty(subscriptionCodes);
        // When no legacy key holds a value nothing is written or removed, so running this at every
        // start is harmless.
        if (hasSubscriptionCode || hasCouponCodes || hasSubscriptionCodes) {
            Set<SkuKey> codes = new HashSet<>(4);
            if (hasSubscriptionCode) {
                codes.add(new SkuKey(subscriptionCode));
            }
            if (hasCouponCodes) {
                try {
                    Set<String> legacyCoupons =
                            gson.fromJson(couponCodes, new StringHashSetToken().getType());
                    for (String code : legacyCoupons) {
                        codes.add(new SkuKey(code));
                    }
                } catch (Exception e) {
                    LOG.warn("Error during migration of coupon codes: {}", e);
                }
            }
            if (hasSubscriptionCodes) {
                try {
                    Set<String> legacyCoupons =
                            gson.fromJson(subscriptionCodes, new StringHashSetToken().getType());
                    for (String code : legacyCoupons) {
                        codes.add(new SkuKey(code));
                    }
                } catch (Exception e) {
                    LOG.warn("Error during migration of subscription codes: {}", e);
                }
            }
            // migrate in one save
            saveSubscriptionCodes(codes);
            preferences.remove("subscription_code");
            preferences.remove("kiosk_coupon_codes");
            preferences.remove("kiosk_subscription_codes");
        }
    }

    /**
     * Registers the entity under its product id before the request, so the registry knows the
     * product even if the request fails. On success each listed issue gets the kind that
     * getEntitlementKind picks for this entity type and is linked to the product, whether or not
     * the receipt is valid; only a valid receipt adds the product id itself.
     */
    private Single<Response<Receipt>> fetchAndStore(SubscriptionEntity entity,
            SubscriptionRepository.RequestParams param, PurchaseRegistry purchaseRegistry) {
        final String productId = entity.getProductId();
        purchaseRegistry.putSubscription(productId, entity);
        return api.fetchSubscription(productId, param)
                .doOnSuccess(response -> {
                    Receipt receipt = response.body();
                    IssueAccessKind kind = getEntitlementKind(entity);
                    if (receipt.isValid()) {
                        purchaseRegistry.addProductId(productId);
                    }
                    for (String entitlement : receipt.getAvailableIssues()) {
                        purchaseRegistry.addKind(entitlement, kind);
                        purchaseRegistry.addProductForIssue(productId, entitlement);
                    }
                    if (analytics != null) {
                        boolean hasAvailableIssues = !receipt.getAvailableIssues().isEmpty();
                        // AdStateLoading sets the code flag, OwnedKind sets no flag, and any other
                        // kind sets the subscription flag, each true only when the receipt listed
                        // issues.
                        if (kind instanceof AdStateLoading) {
                            analytics.onStateChanged("HAS_ACTIVE_SUBSCRIPTION_CODE", hasAvailableIssues);
                        } else if (!(kind instanceof OwnedKind)) {
                            analytics.onStateChanged("HAS_ACTIVE_SUBSCRIPTION", hasAvailableIssues);
                        }
                    }
                    if (kind instanceof AdStateError) {
                        notifySubscriptionsUpdated();
                    } else if (kind instanceof AdStateLoading) {
                        notifyCodesActivated();
                    } else if (kind instanceof OwnedKind) {
                        notifyCodesChanged();
                    }
                });
    }

    @Override
    public void onBillingReady(boolean ready) {
        // unused
    }

    public void onServiceConnected() {
        // no-op
    }

    @Override
    public void onPurchaseSuccess(PurchaseSuccessEvent event) {
        final String productId = event.getProductId();
        final PurchaseKind purchaseKind = event.getPurchaseKind();
        switch (purchaseKind) {
            // The receipt loads asynchronously while the analytics below are sent at once, so
            // analytics do not wait for the server.
            case SUBSCRIPTION:
                api.loadSubscription(productId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            Receipt receipt = response.body();
                            // Issues are recorded only when the current registry knows the
                            // subscription and a body came back; the product id is added either
                            // way.
                            SubscriptionEntity item = entitlementStore.getSubscription(productId);
                            entitlementStore.addProductId(productId);
                            if (item != null && receipt != null) {
                                List<String> issues = receipt.getAvailableIssues();
                                for (String issue : issues) {
                                    entitlementStore.addKind(issue, AdStateError.INSTANCE);
                                    entitlementStore.addProductForIssue(issue, productId);
                                }
                                notifySubscriptionActivated(productId, receipt);
                            }
                        }, error -> {
                            if (error instanceof SubscriptionException) {
                                notifyPurchaseFailed(productId, FailureReason.UNKNOWN);
                            } else {
                                notifyPurchaseFailed(event.getProductId(), FailureReason.UNKNOWN);
                            }
                        });
                SubscriptionEntity subscription =
                        entitlementStore.getSubscription(productId);
                if (subscription != null) {
                    if (analytics != null) {
                        analytics.onActionEvent(new SubscriptionPurchaseStarted(subscription));
                        BillingServiceStrategy.SkuDetails skuDetails = entitlementStore.getPrice(productId);
                        // Without price details cached by subscribe, the purchase is reported with
                        // price 0.0 and an empty currency.
                        Double price = 0.0;
                        String currency = "";
                        if (skuDetails != null) {
                            price = skuDetails.getPrice();
                            currency = skuDetails.getCurrency();
                        }
                        analytics.onPurchaseEvent(new SubscriptionPurchasedEvent(subscription,
                                event.getOrderId(), price, currency));
                    }
                }
                break;
            case INAPP:
                // In-app purchases need no server check: the product gets RentedKind at once, and
                // listeners receive a null receipt.
                entitlementStore.addKindForProduct(productId, RentedKind.INSTANCE);
                notifySubscriptionActivated(productId, (Receipt)null);
                List<ProductItem> items =
                        entitlementStore.getPurchasableItems(productId);
                if (items != null) {
                    for (ProductItem item : items) {
                        if (item instanceof Issue) {
                            Issue issue = (Issue)item;
                            if (analytics != null) {
                                analytics.onActionEvent(new IssuePurchaseStarted(issue));
                                BillingServiceStrategy.SkuDetails skuDetails = entitlementStore.getPrice(productId);
                                // Unlike subscriptions, an issue purchase without cached price
                                // details sends only the started event, not the purchased one.
                                if (skuDetails != null) {
                                    Double price = skuDetails.getPrice();
                                    String currency = skuDetails.getCurrency();
                                    analytics.onPurchaseEvent(new IssuePurchasedEvent(issue,
                                            event.getOrderId(), price, currency));
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseFailure(String productId, FailureReason reason) {
        // Cancellations go to analytics for each Issue sold under the product and for a matching
        // subscription; every failure, cancelled or not, then goes on to the listeners.
        if (reason == FailureReason.CANCELLED) {
            List<ProductItem> purchasables = entitlementStore.getPurchasableItems(productId);
            if (purchasables != null) {
                for (ProductItem item : purchasables) {
                    if (item instanceof Issue) {
                        Issue issue = (Issue)item;
                        if (analytics != null) {
                            analytics.onActionEvent(new IssuePurchaseCancelled(issue));
                        }
                    }
                }
            }
            SubscriptionEntity subscription = entitlementStore.getSubscription(productId);
            if (subscription != null && analytics != null) {
                analytics.onActionEvent(new SubscriptionPurchaseCancelled(subscription));
            }
        }
        notifyPurchaseFailed(productId, reason);
    }

    /**
     * Listeners receive the receipt as given, which is null for in-app purchases.
     */
    protected void notifySubscriptionActivated(String id, Receipt subscription) {
        final Set<BillingResultListener> listeners = new HashSet<>(this.listeners);
        runOnMain(() -> {
            for (BillingResultListener listener : listeners) {
                if (listener != null) {
                    listener.onSubscriptionCodeResult(id, subscription);
                }
            }
        });
    }

    /**
     * Handler.post always queues, so the runnable never runs inline, even when the caller is
     * already on the main thread.
     */
    protected void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Maps the entity type to the access kind that fetchAndStore records: ManageSubscriptionsBase
     * to AdStateLoading, EntitlementModel to OwnedKind and any other SubscriptionEntity to
     * AdStateError. The checks run in this order, so the first type that matches wins.
     */
    private IssueAccessKind getEntitlementKind(SubscriptionEntity subscription) {
        if (subscription instanceof ManageSubscriptionsBase) {
            // Code
            return AdStateLoading.INSTANCE;
        } else if (subscription instanceof EntitlementModel) {
            // Entitlement
            return OwnedKind.INSTANCE;
        }
        // Single Purchase
        return AdStateError.INSTANCE;
    }
}
