/*
 * Fetches a subscription receipt from the subscription API and caches each successful receipt in
 * persistent preferences per product ID. When the device is offline or the request fails, the
 * cached receipt is returned as a successful response if one exists; otherwise the call fails with
 * a SubscriptionException. Both public entry points build a parameter map with the provider type
 * and hand it to fetchStatus, which owns the connectivity check, caching, fallback and HTTP status
 * mapping.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.DefaultPersistentDataStore;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;
import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;
import com.raltalor.purple.android.kiosk.purple.service.SubscriptionAPI;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class SubscriptionRepository {

    private static final Logger logger = LoggerFactory.getLogger(SubscriptionRepository.class);

    private final BillingServiceStrategy billingStrategy;

    private final DefaultPersistentDataStore preferences;

    private final ConnectivityMonitor connectivity;

    private final SubscriptionAPI subscriptionApi;

    public SubscriptionRepository(BillingServiceStrategy billingStrategy,
                                  DefaultPersistentDataStore preferences,
                                  ConnectivityMonitor connectivity,
                                  SubscriptionAPI subscriptionApi) {
        this.billingStrategy = billingStrategy;
        this.preferences = preferences;
        this.connectivity = connectivity;
        this.subscriptionApi = subscriptionApi;
    }

    public Single<Response<Receipt>> fetchSubscription(final String productId,
                                                  final RequestParams requestParams) {
        return fetchStatus(productId, withProviderType(requestParams));
    }

    public Single<Response<Receipt>> loadSubscription(String productId) {
        // Builds request parameters from the billing strategy's parsed receipt for this product
        // plus its store name, then adds the product ID, which fetchSubscription does not add.
        Map<String, String> headers = billingStrategy.parseReceipt(productId);
        Map<String, String> params = withProviderType(new RequestParams(headers, billingStrategy.getStoreName()));
        params.put("productId", productId);
        return fetchStatus(productId, params);
    }

    private static Map<String, String> withProviderType(
            final RequestParams requestParams) {
        // Writes into the RequestParams' own map, which its constructor copied, so the caller's
        // original headers map is left unchanged.
        final Map<String, String> params = requestParams.headers;
        params.put("providerType", requestParams.providerType);
        return params;
    }

    private Single<Response<Receipt>> fetchStatus(
            final String productId,
            final Map<String, String> params) {
        // Offline requests skip the API and the status mapping below, going straight to the cache
        // or an offline error.
        if (!connectivity.isConnected()) {
            return resolveFallback(productId, SubscriptionException.offline());
        }
        return subscriptionApi.checkSubscriptionStatus(params)
                .doOnSuccess(response -> {
                    if (response.isSuccessful()) {
                        // Only successful responses are cached; an error status neither overwrites
                        // nor removes an older cached receipt.
                        cacheSubscription(response.body(), productId);
                    }
                })
                .onErrorResumeNext(error -> {
                    logger.warn("Error during subscription request: {} - using fallback if available",
                            error.getMessage(), error);
                    // Only transport or stream errors land here, not HTTP error statuses; a cached
                    // receipt then becomes a successful response that passes the mapping below,
                    // while with no cache the unknown error skips the mapping and reaches the
                    // subscriber.
                    return resolveFallback(productId, SubscriptionException.unknownError());
                })
                .flatMap((Function<Response<Receipt>, SingleSource<? extends Response<Receipt>>>) response -> {
                    if (response.isSuccessful()) {
                        return Single.just(response);
                    } else {
                        // For example, a 402 or 403 fails with forbidden, while a 500 or 404 fails
                        // with unknown error.
                        switch (response.code()) {
                            case 402:
                            case 403:
                                return Single.error(SubscriptionException.forbidden());
                            default:
                                return Single.error(SubscriptionException.unknownError());
                        }
                    }
                });
    }

    @Nullable
    Receipt readCachedSubscription(final String productId) {
        // Keys are the product ID prefixed with sub, so product gold is stored under subgold; a
        // missing or empty value counts as no cache.
        final String value = preferences.getString("sub".concat(productId), null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return Receipt.fromJson(value);
    }

    void cacheSubscription(final Receipt subscriptionReceipt, final String productId) {
        preferences.putString("sub".concat(productId), subscriptionReceipt.toJson());
    }

    private Single<Response<Receipt>> resolveFallback(final String productId,
                                                        final SubscriptionException fallback) {
        final Receipt cachedSubscription = readCachedSubscription(productId);
        if (cachedSubscription != null) {
            return Single.just(Response.success(cachedSubscription));
        } else {
            return Single.error(fallback);
        }
    }


    static class RequestParams {
        final Map<String, String> headers;
        final String providerType;

        RequestParams(final Map<String, String> headers, String providerType) {
            this.headers = new HashMap<>(headers);
            this.providerType = providerType;
        }
    }

}
