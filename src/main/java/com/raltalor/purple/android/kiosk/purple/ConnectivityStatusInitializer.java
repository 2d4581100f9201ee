/*
 * Builds a ConnectivityLiveData from the monitor captured at construction, as a zero-argument
 * Kotlin function object. It is the initializer handed to a lazy holder, so the live data is
 * created only when the holder is first read.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.purple.connect.composer.ConnectivityLiveData;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConnectivityStatusInitializer extends Lambda<ConnectivityLiveData> implements Function0<ConnectivityLiveData> {

    final ConnectivityMonitor connectivityService;

    ConnectivityStatusInitializer(ConnectivityMonitor lVar) {
        // The argument 0 is the lambda's arity, which matches Function0's invoke taking no
        // parameters.
        super(0);
        this.connectivityService = lVar;
    }

    @Override
    public final ConnectivityLiveData invoke() {
        // The cast throws ClassCastException here, on first use rather than at construction, if
        // the captured monitor is not also a ConnectivityService.
        return new ConnectivityLiveData((ConnectivityService) this.connectivityService);
    }

}
