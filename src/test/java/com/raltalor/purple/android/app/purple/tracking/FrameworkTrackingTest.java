/*
 * Checks that the app's tracking manager sends events to the Google Analytics tracker until the
 * user turns tracking off, with the default tracking config in force because the served content
 * has none. It also checks that an install-referrer broadcast ends up as the Google Analytics
 * campaign referrer. The first test must let the server start and settle before it reads the
 * tracking manager, since the config is loaded only after the resources update. serviceEvents
 * recounts the sent hits on every call, so the assertions compare against a baseline rather than
 * absolute numbers.
 */
package com.raltalor.purple.android.app.purple.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raltalor.purple.android.app.purple.PurpleComponent;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.tracking.analytics.events.AppBackgroundEvent;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.resources.StringResources;

import java.io.File;
import java.util.Map;

import kioskserver.KioskServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The framework's tracking manager fans events out to its Google Analytics service, as
 * the shipped default config allows, while the user has not opted out; the install referrer reaches
 * the service through the manifest's InstallReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTrackingTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void eventsReachGoogleAnalyticsUntilOptOut() throws Exception {
        // a server whose resources have no tracking config: the shipped default applies
        File content = AppRunner.copyOfExampleContent(temp.newFolder("content"));
        // Asserting on delete() also asserts that the file existed, so a moved example file fails
        // here instead of quietly testing some other config.
        assertTrue(new File(content, "resources/default/tracking_config.json").delete());
        KioskServer server = KioskServer.start(content, 8480);
        try {
            // the start loads the tracking config once the resources are updated
            AppRunner.settle(30000);
        } finally {
            // Stopping in finally frees port 8480 even if settle throws. The assertions below run
            // after the stop, so they depend on the config loaded during the settle.
            server.stop();
        }
        TrackingManager trackingManager = ((PurpleComponent) RuntimeEnvironment.getApplication()).getComponent().getTrackingManager();
        // The start may already have sent hits, so later counts are compared to this baseline
        // instead of zero.
        int before = serviceEvents();

        trackingManager.trackEvent(new AppBackgroundEvent());
        assertEquals(before + 1, serviceEvents());

        // the user turns tracking off in the settings
        ((PurpleComponent) RuntimeEnvironment.getApplication()).getComponent().getKioskContext().getPreferenceStore()
                .setBoolean(RuntimeEnvironment.getApplication().getString(PurpleResourceIds.pref_tracking_enabled), false);
        trackingManager.trackEvent(new AppBackgroundEvent());
        // Still before + 1: the event after the preference change adds no hit, and the next line
        // checks that the Google Analytics app-wide opt-out flag was set as well.
        assertEquals(before + 1, serviceEvents());
        assertTrue(GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getAppOptOut());
    }

    @Test
    public void installReferrerReachesGoogleAnalytics() {
        // setPackage makes the broadcast explicit to this app, and the referrer extra is the exact
        // string asserted below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", "utm_source=choir&utm_medium=flyer"));
        AppRunner.settle(2000);

        assertEquals("utm_source=choir&utm_medium=flyer", GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getCampaignReferrer());
    }

    /** The event hits of the Google Analytics service's tracker (the latest with the app's tracking id). */
    private static int serviceEvents() {
        String trackingId = RuntimeEnvironment.getApplication().getString(StringResources.tracking_google_analytics_id);
        int events = 0;
        for (Tracker tracker : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers()) {
            // "&tid" is the hit parameter holding the tracking id, so trackers for any other
            // property are skipped.
            if (trackingId.equals(tracker.get("&tid"))) {
                // The reset on each matching tracker means only the last tracker with the id in
                // getTrackers() order is counted: matching trackers with 2 and then 3 event hits
                // give 3, not 5.
                events = 0;
                for (Map<String, String> hit : tracker.getSentHits()) {
                    // "&t" is the hit type, so screen views and other hit kinds are not counted.
                    if ("event".equals(hit.get("&t"))) {
                        events++;
                    }
                }
            }
        }
        return events;
    }
}
