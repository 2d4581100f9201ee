package com.raltalor.purple.android.commons.connectivity;

/**
 * Monitors the network connectivity and notifies registered
 * {@link ConnectivityListener}s.
 */
public interface ConnectivityMonitor {

	/**
	 * Returns the current connection state.
	 *
	 * @return <code>true</code> if connected to the network.
	 */
	boolean isConnected();

	/**
	 * Returns whether the current connection is a wifi one.
	 *
	 * @return <code>true</code> if connected through wifi.
	 */
	boolean isWifiConnected();

	/**
	 * Returns <code>true</code> if the monitor is currently reporting network
	 * changes.
	 *
	 * @return <code>true</code> if the monitor is currently reporting network
	 * changes.
	 */
	boolean isMonitoring();

	/**
	 * Adds a new {@link ConnectivityListener} for an object that wants to be
	 * notified about connectivity changes.
	 *
	 * @param l A {@link ConnectivityListener} that is interested in
	 *          connectivity changes.
	 */
	void addListener(ConnectivityListener l);

	/**
	 * Removes a given listener from the list of registered listeners.
	 *
	 * @param l A previously registered {@link ConnectivityListener}
	 * @return whether the listener was removed.
	 */
	boolean removeListener(ConnectivityListener l);

}
