/*
 * Retrofit declaration that GETs v3/subscription with the map entries as query parameters and
 * emits the whole Response, so status code and headers stay readable beside the receipt.
 */
package com.raltalor.purple.android.kiosk.purple.service;

import io.reactivex.Single;

import java.util.Map;

import com.raltalor.purple.android.kiosk.purple.model.network.Receipt;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * A REST API endpoint for the subscription
 */
public interface SubscriptionAPI {

    @GET("v3/subscription")
    Single<Response<Receipt>> checkSubscriptionStatus(@QueryMap Map<String, String> parameters);

}
