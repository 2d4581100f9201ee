/*
 * Retrofit GET on status/app whose reply body is parsed into an AppConfig.
 */
package com.raltalor.purple.android.app.purple.status;

import com.raltalor.purple.android.app.config.AppConfig;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppStatusAPI {

    @GET("status/app")
    Call<AppConfig> checkAppStatus();

}
