/*
 * Declares the Retrofit calls for entitlement login, logout, login verification and token refresh,
 * with Retrofit generating the implementation from the annotations. Both login variants post form
 * fields to the same endpoint, one with the username alone. The logout response is wrapped in
 * Result so the service can inspect it.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EntitlementAPI {

    @FormUrlEncoded
    @POST("v3/entitlement/login")
    Single<EntitlementAuthorization> login(@Field("username") String userName);

    @FormUrlEncoded
    @POST("v3/entitlement/login")
    Single<EntitlementAuthorization> login(@Field("username") String userName, @Field("password") String password);

    @FormUrlEncoded
    @POST("v2/entitlement/logout")
    Single<Result<Response<String>>> logout(@Field("accessToken") String accessToken);

    @GET("v3/entitlement/verifyLogin")
    Single<EntitlementAuthorization> verifyLogin(@Query("accessToken") String accessToken);

    /**
     * Sends the refresh token as a URL query parameter on a POST, with no form body.
     */
    @POST("entitlement/oauth/refresh")
    Single<EntitlementAuthorization> refreshAccessToken(@Query("refreshToken") String refreshToken);

}
