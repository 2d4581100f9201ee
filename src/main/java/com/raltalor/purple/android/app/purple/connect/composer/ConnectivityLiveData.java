/*
 * Publishes the device's connectivity as one of three states: Wifi, Mobile or Offline. It listens
 * to a ConnectivityService only while it has active observers. Each listener callback ignores its
 * arguments and reads the current state from the service again.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import androidx.lifecycle.LiveData;

import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.commons.connectivity.NetworkType;

public final class ConnectivityLiveData extends LiveData<ConnectivityLiveData.ConnectivityState> {
    private final ConnectivityListener connectivityListener;
    private final ConnectivityService connectivityService;

    public enum ConnectivityState {
        Wifi,
        Mobile,
        Offline
    }

    public ConnectivityLiveData(ConnectivityService connectivityService) {
        super();
        this.connectivityService = connectivityService;
        this.connectivityListener = new ConnectivityListener() {
            @Override
            public void onConnectionLost() {
                // setValue is used, so the service must deliver these callbacks on the main
                // thread. LiveData rejects setValue from other threads.
                ConnectivityLiveData.updateState(ConnectivityLiveData.this);
            }

            @Override
            public void onNetworkChanged(NetworkType networkType) {
                ConnectivityLiveData.updateState(ConnectivityLiveData.this);
            }
        };
    }

    @Override
    protected void onActive() {
        this.connectivityService.addListener(this.connectivityListener);
        // Reading the state right after registering gives a new observer the current value without
        // waiting for a network change.
        updateState();
    }

    @Override
    protected void onInactive() {
        // Unregistering while there are no active observers stops the service from holding this
        // object.
        this.connectivityService.removeListener(this.connectivityListener);
    }

    // Wifi wins over any other connection
    private final void updateState() {
        // Any connection that is not Wifi is reported as Mobile. Offline is used only when
        // isConnected is false.
        setValue(this.connectivityService.isWifiConnected() ? ConnectivityState.Wifi : this.connectivityService.isConnected() ? ConnectivityState.Mobile : ConnectivityState.Offline);
    }

    public static final void updateState(ConnectivityLiveData connectivityLiveData) {
        connectivityLiveData.updateState();
    }
}
