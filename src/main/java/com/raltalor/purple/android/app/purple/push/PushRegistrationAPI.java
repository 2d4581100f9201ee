/*
 * Retrofit call that POSTs to deviceregistration, sending the token as a query parameter alongside
 * a string body.
 */
package com.raltalor.purple.android.app.purple.push;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PushRegistrationAPI {

    @POST("deviceregistration")
    Call<ResponseBody> registerDevice(@Query("token") String token, @Body String ignore);

}
