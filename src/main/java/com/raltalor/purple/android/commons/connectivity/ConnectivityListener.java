package com.raltalor.purple.android.commons.connectivity;

/**
 * An interface for objects that are interested in connectivity changes.
 */
public interface ConnectivityListener {

	/**
	 * Is called when the network type changed.
	 *
	 * @param networkType The new type of the network.
	 */
	void onNetworkChanged(NetworkType networkType);

	/**
	 * Is called when the connection is lost.
	 */
	void onConnectionLost();

}
