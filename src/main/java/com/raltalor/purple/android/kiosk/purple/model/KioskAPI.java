/*
 * Retrofit declarations that fetch kiosk.xml relative to the base URL, either as an Rx Observable
 * of Result, which delivers HTTP failures as values, or as a Call, with or without query options.
 */
package com.raltalor.purple.android.kiosk.purple.model;

import com.raltalor.purple.android.kiosk.purple.model.network.KioskDto;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface KioskAPI {

    @GET("kiosk.xml")
    Observable<Result<KioskDto>> kiosk(@QueryMap Map<String, String> options);

    @GET("kiosk.xml")
    Call<KioskDto> getKiosk();

    @GET("kiosk.xml")
    Call<KioskDto> getKiosk(@QueryMap Map<String, String> options);
}
