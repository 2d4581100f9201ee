/*
 * Robolectric tests of what the Application sets up at start, reached through the KioskContext
 * from its component: crash report keys, a connectivity monitor fed by system broadcasts, and a
 * stream of app lifecycle events driven by activity transitions. Each test works on the
 * Application that Robolectric creates for it.
 */
package com.raltalor.purple.android.app.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.crashlytics.android.Crashlytics;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent;
import com.raltalor.purple.android.app.purple.about.AppInfoActivity;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.kiosk.KioskContext;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.VeltelioSplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Application's crash reporting, connectivity monitoring and app lifecycle
 * events, as the graph hands them to the kiosk.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    private final PurpleApplication app = (PurpleApplication) RuntimeEnvironment.getApplication();

    /**
     * Taken from the Application's component graph, so the kiosk's providers are the ones the
     * Application wired.
     */
    private final KioskContext kiosk = app.getComponent().getKioskContext();

    @Test
    public void crashReportsCarryTheAppsKeysAndDevice() {
        // tracking was not refused, and the app turns Crashlytics on: the reports name build, server and device
        Crashlytics crashlytics = Crashlytics.getInstance();
        // The server attribute must equal the base_url string resource and app_id the app_id
        // resource, so the reports name the build's server and app.
        assertEquals(app.getString(PurpleResourceIds.base_url), crashlytics.core.getAttributes().get("server"));
        assertEquals(app.getString(PurpleResourceIds.app_id), crashlytics.core.getAttributes().get("app_id"));
        // The user identifier must be the name from the app's identifier provider.
        assertEquals(app.identifierProvider.get().getName(), crashlytics.core.getUserIdentifier());
    }

    @Test
    public void connectivityChangesReachListeners() {
        ConnectivityMonitor monitor = kiosk.getConnectivityProvider();
        // A single list of Object holds both the NetworkType values and the marker string lost, so
        // the order of both callbacks is recorded together.
        List<Object> changes = new ArrayList<>();
        monitor.addListener(new ConnectivityListener() {
            @Override
            public void onNetworkChanged(NetworkType networkType) {
                changes.add(networkType);
            }

            @Override
            public void onConnectionLost() {
                changes.add("lost");
            }
        });
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network is how the shadow ConnectivityManager reports no connection; the
        // broadcast then makes the monitor check again, and settle lets the receiver run.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.settle(1000);
        assertFalse(monitor.isConnected());
        // A connected, available Wi-Fi network, announced with the same broadcast.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.settle(1000);

        // Exactly one lost followed by TYPE_WIFI: a duplicate or missing callback, or a different
        // order, fails the test.
        assertEquals(List.of("lost", NetworkType.TYPE_WIFI), changes);
        assertTrue(monitor.isWifiConnected());
    }

    @Test
    public void lifecycleEventsFollowTheActivities() {
        List<AppLifecycleEvent> events = new ArrayList<>();
        // Subscribed before any activity exists, so the Started event of the cold start is
        // captured.
        kiosk.getKioskAppConfigProvider().getEvents().subscribe(events::add);

        // a cold start on the app's splash, which hands on to a screen
        ActivityController<VeltelioSplashActivity> splash = Robolectric.buildActivity(VeltelioSplashActivity.class).setup();
        // setup runs create, start and resume on the splash, and only Started may have been
        // emitted by then.
        assertEquals(List.of(AppLifecycleEvent.Started.INSTANCE), events);
        // Pausing the splash, setting up the screen, and only then finishing and stopping the
        // splash follows the order of a real hand-off, where the next activity is resumed before
        // the previous one stops.
        splash.pause();
        ActivityController<AppInfoActivity> screen = Robolectric.buildActivity(AppInfoActivity.class).setup();
        splash.get().finish();
        splash.stop().destroy();
        // the screen sent to the background, brought back, then left with back (finishing)
        screen.pause().stop();
        screen.restart().resume();
        // Finishing before the pause marks this second trip to the background as leaving rather
        // than backgrounding.
        screen.get().finish();
        screen.pause().stop().destroy();

        // Every transition above counts toward this list, so the whole sequence must yield exactly
        // these four events in this order; any extra event from the hand-off or from finishing
        // fails the assertion.
        assertEquals(List.of(AppLifecycleEvent.Started.INSTANCE, AppLifecycleEvent.Paused.INSTANCE,
                AppLifecycleEvent.Resumed.INSTANCE, AppLifecycleEvent.Stopped.INSTANCE), events);
    }
}
