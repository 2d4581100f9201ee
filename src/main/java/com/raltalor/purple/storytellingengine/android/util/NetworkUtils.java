/*
 * Answers whether the device has a connected active network, using the connectivity system
 * service.
 */
package com.raltalor.purple.storytellingengine.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state queries.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the device counts as offline.
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting is not counted as
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
