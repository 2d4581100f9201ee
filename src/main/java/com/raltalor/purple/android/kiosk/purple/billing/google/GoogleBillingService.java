/*
 * Implements the billing strategy on top of an IabHelper and runs every store request as a
 * BillingTask posted to the main thread, one at a time. Requests enter through enqueueTask, which
 * either posts a task at once or parks it in a priority queue; the busy flag marks that a task is
 * in flight, and onTaskFinished clears it and posts the next one. init must come first: it holds
 * busy until setup reports back, so early requests wait in the queue. A purchase keeps the queue
 * blocked until onIabPurchaseFinished, and receipts plus a JSON cache of restored purchases live
 * in shared preferences.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.github.jberkel.pay.me.model.ItemType;
import com.github.jberkel.pay.me.model.Purchase;
import com.google.gson.Gson;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.persistence.SharedPreferencesDataStore;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseKind;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseRecord;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseRecordListToken;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseSuccessEvent;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleBillingService implements BillingServiceStrategy, com.github.jberkel.pay.me.listener.OnIabPurchaseFinishedListener {
    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    static final Logger LOG = LoggerFactory.getLogger(GoogleBillingService.class);
    /**
     * Read only together with initialized: the entry points reject a request only when setup has
     * finished and this is false.
     */
    private boolean billingAvailable;
    private BillingListener billingListener;
    /**
     * True while setup runs or while a task is posted or running; it keeps at most one task in
     * flight.
     */
    private final AtomicBoolean busy = new AtomicBoolean();
    private ConnectivityMonitor connectivity;
    private Context context;
    private final Gson gson = new Gson();
    private final AtomicBoolean initialized = new AtomicBoolean();
    com.github.jberkel.pay.me.IabHelper iabHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Product of the purchase flow in progress, used on the failure path, which has no Purchase to
     * read the id from; reset to empty after every result.
     */
    private String pendingProductId = "";
    private PersistentDataStore preferences;
    /**
     * Ordered by BillingTask.compareTo, so poll returns the highest-priority, oldest task.
     */
    private final PriorityBlockingQueue<BillingTask> taskQueue = new PriorityBlockingQueue<>();

    /**
     * A unit of store work run on the main thread; a subclass's execute must end by calling the
     * Completion or by some other path that reaches onTaskFinished, otherwise busy stays set and
     * the queue stalls.
     */
    static abstract class BillingTask implements Runnable, Comparable<BillingTask> {
        private final GoogleBillingService billingService;
        private final RequestKind requestKind;
        private final long timestamp;

        interface Completion {
            void onComplete();
        }

        protected abstract void execute(Completion completion);

        BillingTask(GoogleBillingService billingService, RequestKind requestKind) {
            this.billingService = billingService;
            this.requestKind = requestKind;
            // Orders tasks of the same kind first in, first out, and keeps two tasks of the same
            // kind distinct in equals and hashCode.
            this.timestamp = System.nanoTime();
        }

        @Override
        public int compareTo(BillingTask another) {
            // Kind wins over age: RESTORE (ordinal 0) against PURCHASE (ordinal 2) gives
            // signum(-2) = -1, so RESTORE is polled first; same kind compares timestamps, and
            // taking the sign of the long difference avoids the overflow a plain int cast would
            // risk.
            return this.requestKind == another.requestKind ? (int) Math.signum((double) (this.timestamp - another.timestamp)) : (int) Math.signum((double) (this.requestKind.ordinal() - another.requestKind.ordinal()));
        }

        @Override
        public final void run() {
            // Hands onTaskFinished to the task as its completion, so finishing frees busy and
            // starts the next queued task.
            execute(this.billingService::onTaskFinished);
        }

        @Override
        public boolean equals(Object o) {
            boolean z = true;
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            BillingTask that = (BillingTask) o;
            if (this.timestamp != that.timestamp) {
                return false;
            }
            if (this.billingService != null) {
                if (!this.billingService.equals(that.billingService)) {
                    return false;
                }
            } else if (that.billingService != null) {
                return false;
            }
            if (this.requestKind != that.requestKind) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            int i = 0;
            int result = (this.billingService != null ? this.billingService.hashCode() : 0) * 31;
            if (this.requestKind != null) {
                i = this.requestKind.hashCode();
            }
            return (((result + i) * 31) + ((int) (this.timestamp ^ (this.timestamp >>> 32))));
        }
    }

    /**
     * Declaration order is queue priority: restores first, then single price lookups, purchases,
     * and multi-product price lookups last.
     */
    enum RequestKind {
        RESTORE,
        PRICE_SINGLE,
        PURCHASE,
        PRICE_MULTIPLE
    }

    @Override
    public void init(Context context, BillingListener listener) {
        LOG.debug("init[context={}, billingListener={}]", context, listener);
        if (this.initialized.get()) {
            LOG.warn("Trying to init GoogleBillingService multiple times");
            return;
        }
        // Set before setup starts so enqueueTask's fast path stays closed and requests wait in the
        // queue until the setup callback releases it.
        this.busy.set(true);
        this.context = context;
        this.billingListener = listener;
        this.connectivity = new ConnectivityServiceImpl(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        this.preferences = new SharedPreferencesDataStore(context.getResources(), PreferenceManager.getDefaultSharedPreferences(context));
        this.iabHelper = createIabHelper(new PurchasePersister(this.preferences));
        // Records availability, marks setup done, tells the listener, and then drains whatever was
        // queued meanwhile through onTaskFinished.
        this.iabHelper.startSetup(result -> {
            this.billingAvailable = result.isSuccess();
            this.initialized.set(true);
            this.billingListener.onBillingReady(this.billingAvailable);
            onTaskFinished();
        });
    }

    private static BillingListener.FailureReason toFailureReason(com.github.jberkel.pay.me.IabResult result) {
        // Only user cancellation and billing unavailability get their own reason; every other
        // response code becomes UNKNOWN.
        switch (result.getResponse()) {
            case USER_CANCELED:
                return BillingListener.FailureReason.CANCELLED;
            case BILLING_UNAVAILABLE:
                return BillingListener.FailureReason.BILLING_UNAVAILABLE;
            default:
                return BillingListener.FailureReason.UNKNOWN;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug("handleActivityResult[requestCode={}, resultCode={}, data={}]", Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
        // Throws if init was never called, because iabHelper is only created there.
        checkInitialized();
        if (this.iabHelper != null) {
            this.iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIabPurchaseFinished(com.github.jberkel.pay.me.IabResult result, Purchase purchase) {
        // Success needs both a successful result and a non-null purchase; anything else reports
        // the stored pending product id with a mapped reason.
        if (result.isSuccess() && purchase != null) {
            this.billingListener.onPurchaseSuccess(new PurchaseSuccessEvent(purchase.getSku(), purchase.getOrderId(), ItemTypeMapper.toPurchaseKind(purchase.getItemType())));
        } else {
            this.billingListener.onPurchaseFailure(this.pendingProductId, toFailureReason(result));
        }
        this.pendingProductId = "";
        // Purchase tasks never call their Completion, so this is where the queue is released after
        // a purchase.
        onTaskFinished();
    }

    @Override
    public void getPrice(String productId, PurchaseKind purchaseKind, SkuDetailsListener listener) {
        LOG.debug("getPrice[productId={}, kind={}, listener={}]", productId, purchaseKind, listener);
        // Before setup has finished the request is queued rather than rejected; after a failed
        // setup the listener gets an empty map at once. purchaseKind is only logged.
        if (this.initialized.get() && !this.billingAvailable) {
            LOG.warn("Billing is not available");
            listener.onProductsLoaded(Collections.emptyMap());
            return;
        }
        queuePriceRequest(Collections.singletonList(productId), listener, RequestKind.PRICE_SINGLE);
    }

    @Override
    public void getPrices(List<String> productIds, PurchaseKind purchaseKind, SkuDetailsListener listener) {
        LOG.debug("getPrices[productIds={}, kind={}, listener={}]", Integer.valueOf(productIds.size()), purchaseKind, listener);
        if (this.initialized.get() && !this.billingAvailable) {
            LOG.warn("Billing is not available");
            listener.onProductsLoaded(Collections.emptyMap());
            return;
        }
        // The priority depends on the list size: ["a"] becomes PRICE_SINGLE, while ["a","b"] or an
        // empty list becomes PRICE_MULTIPLE.
        queuePriceRequest(productIds, listener, productIds.size() == 1 ? RequestKind.PRICE_SINGLE : RequestKind.PRICE_MULTIPLE);
    }

    @Override
    public Observable<PurchaseRecord> restorePurchases() {
        // Offline, the last saved restore result is replayed instead of asking the store.
        if (!this.connectivity.isConnected()) {
            return restoreFromCache();
        }
        if (this.initialized.get() && !this.billingAvailable) {
            LOG.warn("Billing is not available");
            return Observable.empty();
        }
        // Runs on the io scheduler because it blocks on the latch while the restore task runs on
        // the main thread; awaiting on the main thread would stop that task from ever being
        // posted.
        return Observable.<PurchaseRecord>create(emitter -> {
            CountDownLatch latch = new CountDownLatch(1);
            List<PurchaseRecord> purchases = new ArrayList<>();
            enqueueTask(new BillingRequestType(this, this, RequestKind.RESTORE, purchases, latch));
            try {
                latch.await();
                // The cache is rewritten with this result before anything is emitted, so later
                // offline calls replay it.
                saveRecords(purchases);
                for (PurchaseRecord purchaseRecord : purchases) {
                    emitter.onNext(purchaseRecord);
                }
                emitter.onComplete();
            } catch (InterruptedException e) {
                emitter.onError(e);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public void subscribe(final Activity activity, final String productId) {
        if (this.initialized.get() && !this.billingAvailable) {
            LOG.warn("Billing is not available");
            this.billingListener.onPurchaseFailure(productId, BillingListener.FailureReason.BILLING_UNAVAILABLE);
            return;
        }
        // Queued as a PURCHASE task with the subscription item type; busy stays set until
        // onIabPurchaseFinished runs.
        enqueueTask(new BillingTask(this, RequestKind.PURCHASE) {
            @Override
            protected void execute(Completion completion) {
                GoogleBillingService.this.launchPurchaseFlow(activity, productId, ItemType.SUBS);
            }
        });
    }

    private final void checkInitialized() throws IllegalStateException {
        if (this.iabHelper == null) {
            throw new IllegalStateException("IAB is not initialized. You must call init() before.");
        }
    }

    @Override
    public Map<String, String> parseReceipt(String productId) {
        // Reads the "receipt###signature" string written by PurchasePersister; a missing key gives
        // "" and a single portion, so the result is an empty map, and only an exact two-part split
        // fills all three keys.
        String[] portions = this.preferences.getString(productId, "").split("###");
        Map<String, String> data = new HashMap<>();
        if (portions.length == 2) {
            data.put("receipt", portions[0]);
            data.put("signature", portions[1]);
            data.put("productId", productId);
        }
        return data;
    }

    private Observable<PurchaseRecord> restoreFromCache() {
        // Deferred so the preference is read at subscription time; with nothing saved the "[]"
        // default yields an empty stream.
        return Observable.defer(() -> Observable.fromIterable((List) this.gson.fromJson(this.preferences.getString("GOOGLE_BILLING_PURCHASE_RECEIPTS", "[]"), PurchaseRecordListToken.getListType())));
    }

    @Override
    public void purchase(final Activity activity, final String productId) {
        if (this.initialized.get() && !this.billingAvailable) {
            LOG.warn("Billing is not available");
            this.billingListener.onPurchaseFailure(productId, BillingListener.FailureReason.BILLING_UNAVAILABLE);
            return;
        }
        enqueueTask(new BillingTask(this, RequestKind.PURCHASE) {
            @Override
            protected void execute(Completion completion) {
                GoogleBillingService.this.launchPurchaseFlow(activity, productId, ItemType.INAPP);
            }
        });
    }

    void onTaskFinished() {
        this.busy.set(false);
        processNextTask();
    }

    private com.github.jberkel.pay.me.IabHelper createIabHelper(com.github.jberkel.pay.me.validator.SignatureValidator persister) {
        return new com.github.jberkel.pay.me.IabHelper(this.context, persister);
    }

    /**
     * Price tasks release the queue only through the Completion handed to SkuDetailsCallback or
     * through the fallback below.
     */
    private void queuePriceRequest(final List<String> productIds, final SkuDetailsListener listener, RequestKind requestKind) {
        enqueueTask(new BillingTask(this, requestKind) {
            @Override
            protected void execute(Completion completion) {
                SkuDetailsCallback skuDetailsCallback = new SkuDetailsCallback(listener, completion);
                if (GoogleBillingService.this.iabHelper != null) {
                    GoogleBillingService.this.iabHelper.queryInventoryAsync(true, (List) productIds, productIds, skuDetailsCallback);
                    return;
                }
                // Without a helper the listener still gets an empty map, and completion keeps the
                // queue moving.
                listener.onProductsLoaded(Collections.emptyMap());
                completion.onComplete();
            }
        });
    }

    private void processNextTask() {
        // Does nothing while a task is in flight; otherwise busy is set to whether a task was
        // found, so an empty queue leaves the service idle.
        if (!this.busy.get()) {
            BillingTask task = this.taskQueue.poll();
            this.busy.set(task != null);
            if (task != null) {
                this.mainHandler.post(task);
            }
        }
    }

    private void enqueueTask(BillingTask task) {
        // Direct post only after setup and only when no task is in flight; otherwise the task is
        // parked, e.g. during setup busy is true and it waits for the setup callback.
        if (this.initialized.get() && this.busy.compareAndSet(false, true)) {
            this.mainHandler.post(task);
            return;
        }
        this.taskQueue.add(task);
        if (!this.busy.get()) {
            processNextTask();
        }
    }

    private void launchPurchaseFlow(Activity activity, String productId, ItemType itemType) {
        checkInitialized();
        this.pendingProductId = productId;
        if (this.iabHelper != null) {
            // Registers this service as the finish listener, so the outcome arrives in
            // onIabPurchaseFinished.
            this.iabHelper.launchPurchaseFlow(activity, productId, itemType, 0, this, null);
            return;
        }
        LOG.warn("No IabHelper available");
        processNextTask();
    }

    private void saveRecords(List<PurchaseRecord> records) {
        // Overwrites the whole cached list under the same key that restoreFromCache reads.
        this.preferences.putString("GOOGLE_BILLING_PURCHASE_RECEIPTS", this.gson.toJson(records));
    }

    @Override
    public String getStoreName() {
        return "google";
    }

    private static class SkuDetailsCallback implements com.github.jberkel.pay.me.listener.QueryInventoryFinishedListener {
        private final SkuDetailsListener listener;
        private final BillingTask.Completion completion;

        SkuDetailsCallback(SkuDetailsListener listener, BillingTask.Completion completion) {
            this.listener = listener;
            this.completion = completion;
        }

        @Override
        public void onQueryInventoryFinished(com.github.jberkel.pay.me.IabResult result, com.github.jberkel.pay.me.model.Inventory inventory) {
            // A null inventory still reaches the listener, as an empty map, and completes the task
            // so the queue is not left blocked.
            if (inventory == null) {
                this.listener.onProductsLoaded(new HashMap<>());
                this.completion.onComplete();
                return;
            }
            Collection<com.github.jberkel.pay.me.model.SkuDetails> details = inventory.getSkuDetails();
            Map<String, SkuDetails> map = new HashMap<>(details.size());
            for (com.github.jberkel.pay.me.model.SkuDetails detail : details) {
                // Keyed by SKU; a repeated SKU keeps the last entry.
                map.put(detail.getSku(), new SkuDetailsImpl(detail));
            }
            this.listener.onProductsLoaded(map);
            this.completion.onComplete();
        }
    }

    /**
     * Given to the helper as its signature validator, so each purchase it checks has its raw data
     * and signature stored under the product id for parseReceipt.
     */
    private static class PurchasePersister implements com.github.jberkel.pay.me.validator.SignatureValidator {
        private final PersistentDataStore dataStore;

        PurchasePersister(PersistentDataStore dataStore) {
            this.dataStore = dataStore;
        }

        // Stores the purchase receipt and accepts every signature.
        @Override
        public boolean validate(String purchaseData, String signature) {
            try {
                // optString returns "" when the JSON has no productId, so such a receipt is stored
                // under the empty key.
                persistPurchase(new JSONObject(purchaseData).optString("productId"), purchaseData, signature);
            } catch (JSONException e) {
                GoogleBillingService.LOG.error("Could not persist purchase. Ignoring...", e);
            }
            return true;
        }

        private void persistPurchase(String productId, String purchaseData, String signature) {
            // Both parts are re-encoded as URL-safe Base64, an alphabet without '#', so the "###"
            // separator splits them back cleanly in parseReceipt.
            String receipt = Base64.encodeToString(purchaseData.getBytes(GoogleBillingService.CHARSET_UTF8), Base64.URL_SAFE);
            String encodedSignature = Base64.encodeToString(Base64.decode(signature, Base64.DEFAULT), Base64.URL_SAFE);
            this.dataStore.putString(productId, receipt + "###" + encodedSignature);
        }
    }
}
