/*
 * Loads the server-supplied config during startup. perform takes the first AppStatusResult emitted
 * by the AppStatusManager's observable, subscribing on the IO scheduler. On the main thread it
 * copies the result's body into AppConfig when the response code is OK. The task finishes for any
 * emitted result, OK or not, and fails only when the stream signals an error.
 */
package com.raltalor.purple.android.app.purple;

import android.annotation.SuppressLint;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.initialization.InitializationTask;
import com.raltalor.purple.android.app.purple.status.AppGuardResponseCode;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An initialization task which fetches the dynamic app config.
 *
 */
public class DynamicConfigInitializer extends InitializationTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(DynamicConfigInitializer.class);

    private final Provider<AppConfig> configProvider;

    private final Provider<AppStatusManager> appStatusProvider;

    public DynamicConfigInitializer(Provider<AppStatusManager> appStatusProvider, Provider<AppConfig> configProvider) {
        this.appStatusProvider = appStatusProvider;
        this.configProvider = configProvider;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void perform(final TaskCallback callback) {
        // take(1) ends the subscription after the first result, so later status updates neither
        // change the config nor call the callback again. If the observable completes without
        // emitting, neither callback method is invoked.
        appStatusProvider.get().asObservable().take(1L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(appStatusResult -> {
            if (appStatusResult.getResponseCode() == AppGuardResponseCode.OK) {
                configProvider.get().setConfig(appStatusResult.getBody());
            }
            callback.onFinished();
        }, e -> {
            LOGGER.warn("Could not init dynamic app config: {}", e.getMessage(), e);
            callback.onError(e);
        });
    }
}
