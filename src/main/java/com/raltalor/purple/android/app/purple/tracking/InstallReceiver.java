/*
 * A broadcast receiver that, on each delivery, injects its tracking dependency from the
 * application's component and passes the received intent straight on to it.
 */
package com.raltalor.purple.android.app.purple.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltalor.purple.android.app.purple.PurpleComponent;
import com.raltalor.purple.android.app.tracking.TrackingManager;

/**
 * Receives the Play Store's install referrer broadcast and hands the intent to the tracking
 * services, which read the campaign parameters from it.
 */
public class InstallReceiver extends BroadcastReceiver {

    TrackingManager trackingHub;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver is created by the system, so it injects itself from the application graph.
        ((PurpleComponent) context.getApplicationContext()).getComponent().injectInstallReceiver(this);
        // Works only after the injection on the line before. The application context must be a
        // PurpleComponent, or that cast throws.
        trackingHub.handleIntent(intent);
    }
}
