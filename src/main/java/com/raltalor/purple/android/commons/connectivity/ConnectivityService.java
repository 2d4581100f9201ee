package com.raltalor.purple.android.commons.connectivity;

/**
 * A {@link ConnectivityMonitor} that also tells whether the connection is a wifi one.
 */
public interface ConnectivityService extends ConnectivityMonitor {

	/**
	 * @return <code>true</code> if connected through wifi.
	 */
	boolean isWifiConnected();
}
