/*
 * Gives the screen one connectivity live data per view model. The constructor only wraps the
 * monitor in an initializer, and nothing connects until getConnectivityStatus is first called.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.app.purple.connect.composer.ConnectivityLiveData;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConnectivityViewModel extends ViewModel {

    private final Lazy<ConnectivityLiveData> connectivityStatus;

    public ConnectivityViewModel(ConnectivityMonitor connectivityService) {
        connectivityStatus = LazyKt.lazy(new ConnectivityStatusInitializer(connectivityService));
    }

    /**
     * The first call runs the initializer and builds the live data, and later calls return that
     * same instance.
     */
    public final ConnectivityLiveData getConnectivityStatus() {
        return connectivityStatus.getValue();
    }

}
