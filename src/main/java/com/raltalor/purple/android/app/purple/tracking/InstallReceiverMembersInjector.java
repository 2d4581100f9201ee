/*
 * Injects a TrackingManager into an InstallReceiver by writing the receiver's trackingHub field
 * directly in the static method.
 */
package com.raltalor.purple.android.app.purple.tracking;

import com.raltalor.purple.android.app.tracking.TrackingManager;

import javax.inject.Provider;

public final class InstallReceiverMembersInjector {

	public InstallReceiverMembersInjector(Provider<TrackingManager> trackingHubProvider) {
	}

	public static void injectTrackingHub(InstallReceiver instance, TrackingManager trackingHub) {
		instance.trackingHub = trackingHub;
	}
}
