/*
 * Runs an app status check as a startup task. perform gets an AppStatusManager from its provider,
 * subscribes to getStatus on the IO scheduler and reports the outcome to the task callback on the
 * main thread. An OFFLINE or UNKNOWN response code fails the task with an AppStatusException,
 * which carries the result so handlers can inspect it. Any other code finishes the task, and an
 * error in the stream fails it with a wrapping Exception.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.purple.initialization.InitializationTask;
import com.raltalor.purple.android.app.purple.status.AppGuardResponseCode;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.AppStatusResult;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An initialization task which checks the app status.
 *
 */
public class AppStatusInitializer extends InitializationTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppStatusInitializer.class);

    private final Provider<AppStatusManager> appStatusProvider;

    public AppStatusInitializer(final Provider<AppStatusManager> appStatusProvider) {
        this.appStatusProvider = appStatusProvider;
    }

    @Override
    protected void perform(final TaskCallback callback) {
        appStatusProvider.get().getStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        appStatusResponse -> {
                            LOGGER.debug("onAppGuardResponse[response={}]", appStatusResponse);

                            AppGuardResponseCode responseCode = appStatusResponse.getResponseCode();

                            // Only these two codes count as failure; every other response code
                            // lets startup continue.
                            if (responseCode == AppGuardResponseCode.OFFLINE || responseCode == AppGuardResponseCode.UNKNOWN) {
                                callback.onError(new AppStatusException(appStatusResponse));
                            } else {
                                callback.onFinished();
                            }
                        },
                        e -> {
                            LOGGER.warn("Could not check app status: {}", e.getMessage(), e);
                            // The original throwable stays reachable as the cause of the wrapping
                            // Exception.
                            callback.onError(new Exception(e));
                        }
                );
    }

    /**
     * An exception which contains the resolved {@link AppStatusResult} response.
     */
    public static class AppStatusException extends Exception {

        private static final long serialVersionUID = -3963230552087059565L;

        private final AppStatusResult status;

        AppStatusException(final AppStatusResult status) {
            // The message embeds the result's string form, so it is only as informative as
            // AppStatusResult.toString.
            super("Response " + status);
            this.status = status;
        }

        public AppStatusResult getStatus() {
            return status;
        }
    }
}
