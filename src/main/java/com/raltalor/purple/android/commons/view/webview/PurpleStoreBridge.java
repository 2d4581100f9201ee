/*
 * Exposes kiosk billing and subscription-code operations to page JavaScript in a PurpleWebView.
 * Each bridge method starts an RxJava chain against the SubscriptionService, moves to the main
 * thread and replies by running a window.purple.store script that carries the caller's callbackId,
 * so the page can match each reply to its request. setSubscriptionService must run first, since
 * every chain reads that field. purchase and subscribe register a PurchaseSubscriber, which turns
 * billing callbacks for one product into a receipt or an error.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.raltalor.purple.android.kiosk.KioskBillingListener;
import com.raltalor.purple.android.kiosk.SkuKey;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.JsonObjectUtils;
import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridge between Java and JS to expose data from kiosk via store bridge.
 */
public class PurpleStoreBridge {

    private static final Logger logger = LoggerFactory.getLogger(PurpleStoreBridge.class);

    private final PurpleWebView webView;

    /**
     * Null until setSubscriptionService runs. Each chain reads it inside its operators, so a
     * missing service becomes a stream error, and the page gets a failure or empty reply.
     */
    private SubscriptionService subscriptionService;

    public PurpleStoreBridge(final PurpleWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void addSubscriptionCodes(final String callbackId, final String[] codes) {
        logger.debug("addSubscriptionCodes[callbackId={}, codes={}]", callbackId, codes);
        // Codes are deduplicated, wrapped as SkuKey and gathered into one set, e.g. ["A","A","B"]
        // becomes {A, B}. The page gets a success reply for each result that addSubscriptions
        // emits, and the first error ends the stream with a single failure reply.
        Observable.fromArray(codes)
                .distinct()
                .map(SkuKey::new)
                .toList()
                .map(HashSet::new)
                .flatMapObservable(set -> subscriptionService.addSubscriptions(set))
                .flatMap(result -> {
                    // A result that reports failure becomes a stream error carrying its exception,
                    // so it reaches the false branch instead of being reported as a success.
                    if (result.isSuccess()) {
                        return Observable.just(result);
                    } else {
                        return Observable.error(result.getException());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> sendResult("_onSubscriptionCodesAdded", callbackId, true, null),
                        e -> sendResult("_onSubscriptionCodesAdded", callbackId, false, null)
                );
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void getPrices(final String callbackId, final String[] productIds) {
        logger.debug("getPrices[callbackId={}, productIds={}]", callbackId, productIds);
        // Null ids are dropped, and each remaining id is expanded into the issues of that
        // publication. All issues go to fetchPrices in one list, and only the first element of
        // each pair is read. The whole batch is sent in a single _onPricesLoaded call. Any error,
        // including an unknown currency code, still answers the page, but with an empty array.
        Observable.fromArray(productIds)
                .filter(s -> s != null)
                .map(s -> subscriptionService.getIssuesForPublication(s))
                .flatMap(Observable::fromIterable)
                .toList()
                .flatMapObservable(list -> subscriptionService.fetchPrices(list).toObservable())
                .map(pair -> {
                    JSONObject item = new JSONObject();
                    JsonObjectUtils.putNullableString(item, "productId", pair.first.getProductId());
                    JsonObjectUtils.putNullableString(item, "formattedPrice", formatPrice(pair.first.getPrice(), pair.first.getCurrency()));
                    JsonObjectUtils.putNullableDouble(item, "price", pair.first.getPrice());
                    JsonObjectUtils.putNullableString(item, "currency", pair.first.getCurrency());
                    return item;
                })
                .toList()
                .map(JSONArray::new)
                .map(array -> String.format("window.purple.store._onPricesLoaded(%s, %s);", JSONObject.quote(callbackId), array))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        webView::runScript,
                        e -> webView.runScript(String.format("window.purple.store._onPricesLoaded(%s, %s);", JSONObject.quote(callbackId), new JSONArray()))
                );
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void getSubscriptionCodes(final String callbackId) {
        logger.debug("getSubscriptionCodes[callbackId={}]", callbackId);
        // Single.defer delays getSubscriptions until subscription, which subscribeOn moves to the
        // main thread, and turns anything it throws into a Single error. onErrorResumeNext answers
        // that error with an empty array, so the cannotHappen consumer is not expected to run.
        Single.defer(() ->
                            Observable.fromIterable(subscriptionService.getSubscriptions())
                             .map(SkuKey::getCode)
                             .toList()
                             .map(JSONArray::new)
                             .map(array -> String.format("window.purple.store._onSubscriptionCodesLoaded(%s, %s);", JSONObject.quote(callbackId), array)))
               .onErrorResumeNext(e -> {
                   logger.warn("Error getting subscription codes: {}", e);
                   return Single.just(String.format("window.purple.store._onSubscriptionCodesLoaded(%s, %s);", JSONObject.quote(callbackId), new JSONArray()));
               }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                webView::runScript,
                PurpleStoreBridge::cannotHappen
            );
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void purchase(final String callbackId, final String productId) {
        logger.debug("purchase[callbackId={}, productId={}]", callbackId, productId);
        // Removal is registered as the cancellable before the listener is added, and the listener
        // is added before the purchase starts. So no billing callback is missed, and the listener
        // is removed when the stream completes, errors or is disposed.
        Observable.<Receipt>create(emitter -> {
            final KioskBillingListener listener = new PurchaseSubscriber(emitter, productId);
            emitter.setCancellable(() -> subscriptionService.removeBillingListener(listener));
            subscriptionService.addBillingListener(listener);
            // The WebView's context must be an Activity. A ClassCastException here is thrown
            // inside create, so it becomes a stream error reported as UNKNOWN.
            Activity context = (Activity) webView.getContext();
            subscriptionService.purchase(context, productId);
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> sendResult("_onPurchaseFinished", callbackId, true, null),
                        e -> {
                            logger.warn("Error: {}", e.getMessage(), e);
                            // A BillingFailureException raised by PurchaseSubscriber sends its
                            // failure reason's toString() as error_code. Any other error is sent
                            // as UNKNOWN.
                            if (e instanceof BillingFailureException) {
                                sendResult("_onPurchaseFinished", callbackId, false,
                                        ((BillingFailureException) e).getFailureReason().toString());
                            } else {
                                sendResult("_onPurchaseFinished", callbackId, false, "UNKNOWN");
                            }
                        }
                );
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void removeSubscriptionCodes(final String callbackId, final String[] codes) {
        logger.debug("removeSubscriptionCodes[callbackId={}, codes={}]", callbackId, codes);
        // Builds the set as addSubscriptionCodes does, but does not inspect the results. Every
        // emitted result is reported as a success, and only a stream error gives a failure reply.
        Observable.fromArray(codes)
                .distinct()
                .map(SkuKey::new)
                .toList()
                .map(HashSet::new)
                .flatMapObservable(set -> subscriptionService.removeSubscriptions(set))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> sendResult("_onSubscriptionCodesRemoved", callbackId, true, null),
                        e -> sendResult("_onSubscriptionCodesRemoved", callbackId, false, null)
                );
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void subscribe(final String callbackId, final String productId) {
        logger.debug("subscribe[callbackId={}, productId={}]", callbackId, productId);
        // Unlike purchase there is no subscribeOn here, so the listener is registered and
        // subscriptionService.subscribe runs on the thread that calls this method. Replies still
        // move to the main thread.
        Observable.<Receipt>create(emitter -> {
            final KioskBillingListener listener = new PurchaseSubscriber(emitter, productId);
            emitter.setCancellable(() -> subscriptionService.removeBillingListener(listener));
            subscriptionService.addBillingListener(listener);
            subscriptionService.subscribe((Activity) webView.getContext(), productId);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> sendResult("_onSubscribeFinished", callbackId, true, null),
                        e -> {
                            logger.warn("Error: {}", e.getMessage(), e);
                            if (e instanceof BillingFailureException) {
                                sendResult("_onSubscribeFinished", callbackId, false,
                                        ((BillingFailureException) e).getFailureReason().toString());
                            } else {
                                sendResult("_onSubscribeFinished", callbackId, false, "UNKNOWN");
                            }
                        }
                );
    }

    /**
     * Error consumer for a chain that already handles its errors; if it is ever reached it throws
     * an AssertionError.
     */
    static void cannotHappen(final Throwable e) throws Exception {
        throw new AssertionError("Cannot happen");
    }

    public void setSubscriptionService(final SubscriptionService subscriptionService) {
        this.subscriptionService = subscriptionService;
    }

    /**
     * The price as the store shows it, in the item's currency; null while the store has not priced
     * the item.
     */
    static String formatPrice(final Double price, final String currency) {
        // A missing price or currency gives null. Formatting uses the device's default locale with
        // the item's currency, so the same price can render differently on different devices. An
        // unknown currency code makes Currency.getInstance throw IllegalArgumentException.
        if (price == null || currency == null || currency.isEmpty()) {
            return null;
        }
        final NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currency));
        return format.format(price);
    }

    /**
     * Builds the success flag, plus error_code when one is given, and calls
     * window.purple.store.<functionName>. For example, ("_onPurchaseFinished", "7", false,
     * "UNKNOWN") runs window.purple.store._onPurchaseFinished("7",
     * {"success":false,"error_code":"UNKNOWN"});. A JSONException is rethrown unchecked from the
     * subscriber callback.
     */
    private void sendResult(final String functionName, final String callbackId, final boolean result, final String errorCode) {
        try {
            JSONObject data = new JSONObject();
            data.put("success", result);
            if (errorCode != null) {
                data.put("error_code", errorCode);
            }
            webView.runScript(String.format("window.purple.store.%s(%s, %s);", functionName, JSONObject.quote(callbackId), data));
        } catch (JSONException e) {
            throw new IllegalStateException("Error during json result", e);
        }
    }

    /**
     * Billing listener bound to one purchase stream. It ignores callbacks for other product ids. A
     * success emits the receipt and completes, and a failure errors with BillingFailureException.
     * Either terminal event runs the cancellable that removes this listener.
     */
    static class PurchaseSubscriber extends KioskBillingListener {

        private final ObservableEmitter<Receipt> s;

        private final String productId;

        PurchaseSubscriber(ObservableEmitter<Receipt> s, final String productId) {
            this.s = s;
            this.productId = productId;
        }

        @Override
        public void onPurchaseSuccess(final String productId, final Receipt receipt) {
            if (productId.equals(this.productId)) {
                s.onNext(receipt);
                s.onComplete();
            }
        }

        @Override
        public void onPurchaseFailure(final String productId, final BillingServiceStrategy.BillingListener.FailureReason reason) {
            if (productId.equals(this.productId)) {
                s.onError(new BillingFailureException("purchase failed", reason));
            }
        }

    }

}
