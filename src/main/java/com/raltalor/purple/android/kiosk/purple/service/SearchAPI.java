/*
 * Retrofit declaration that POSTs the search parameters as the request body to the relative path
 * search and emits a single IssuesResponse.
 */
package com.raltalor.purple.android.kiosk.purple.service;

import io.reactivex.Single;

import com.raltalor.purple.android.kiosk.purple.model.network.IssuesResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A REST API endpoint for the search
 */
public interface SearchAPI {

    @POST("search")
    Single<IssuesResponse> search(@Body SearchParameters searchParameters);

}
