/*
 * Answers connection queries from the active NetworkInfo of the ConnectivityManager and, while at
 * least one listener is registered, watches the connectivity broadcast to report changes. The
 * first addListener records the current network type and registers the receiver; removing the last
 * listener unregisters it, so registration follows the listener count. Each broadcast goes through
 * notifyListeners, which compares the new type with the last recorded one and tells the listeners
 * only about a real change. With a null manager every query reads as disconnected.
 */
package com.raltalor.purple.android.commons.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the connectivity broadcasts while listeners are registered and tells them about each
 * change: the new network type, or the loss of the connection.
 */
public class ConnectivityServiceImpl implements ConnectivityService {

	private final Context context;
	private final ConnectivityManager connectivityManager;
	/**
	 * Copy-on-write list, so notifyListeners can iterate a snapshot while listeners are added or
	 * removed.
	 */
	private final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyListeners();
		}
	};
	private boolean monitoring;
	/**
	 * Null means no connection. The value is compared with the newly read type to decide whether a
	 * broadcast is a change.
	 */
	private NetworkType lastNetworkType;

	public ConnectivityServiceImpl(Context context, ConnectivityManager connectivityManager) {
		// Keeps the application context where there is one, so registering the receiver does not
		// hold on to a short-lived context such as an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.connectivityManager = connectivityManager;
	}

	private NetworkInfo getActiveNetworkInfo() {
		return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
	}

	@Override
	public boolean isConnected() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	public boolean isWifiConnected() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	@Override
	public synchronized boolean isMonitoring() {
		return monitoring;
	}

	@Override
	public synchronized void addListener(ConnectivityListener l) {
		// Null and duplicate listeners are ignored, so each listener is told about a change at
		// most once.
		if (l == null || listeners.contains(l)) {
			return;
		}
		listeners.add(l);
		if (!monitoring) {
			// Recorded before registering, so a broadcast that reports the state already in place
			// is not passed on as a change.
			lastNetworkType = currentNetworkType();
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			monitoring = true;
		}
	}

	@Override
	public synchronized boolean removeListener(ConnectivityListener l) {
		boolean removed = listeners.remove(l);
		// Unregisters only when the last listener leaves. remove returns false for a listener that
		// was never added.
		if (listeners.isEmpty() && monitoring) {
			context.unregisterReceiver(receiver);
			monitoring = false;
		}
		return removed;
	}

	private NetworkType currentNetworkType() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return null;
		}
		// Any connected type other than wifi and mobile, such as ethernet, is reported as
		// TYPE_OTHER.
		switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return NetworkType.TYPE_WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return NetworkType.TYPE_MOBILE;
			default:
				return NetworkType.TYPE_OTHER;
		}
	}

	/**
	 * Reports only real changes: a new network type, or the loss of the connection.
	 */
	private void notifyListeners() {
		NetworkType networkType = currentNetworkType();
		// Enum identity comparison; null on both sides means the device is still disconnected, so
		// nothing is reported. Example: a switch from wifi to mobile calls
		// onNetworkChanged(TYPE_MOBILE), and a switch from mobile to no connection calls
		// onConnectionLost.
		if (networkType == lastNetworkType) {
			return;
		}
		lastNetworkType = networkType;
		for (ConnectivityListener listener : listeners) {
			if (networkType == null) {
				listener.onConnectionLost();
			} else {
				listener.onNetworkChanged(networkType);
			}
		}
	}
}
