/*
 * Drives the Application's Google Analytics tracker end to end under Robolectric. It reports page
 * views, clicks and a kiosk view event, then finds the resulting hits among the trackers that
 * GoogleAnalytics holds and checks their fields. After tracking is turned off through the kiosk's
 * preference store, it checks that no further hit is sent. hits() does the lookup by key/value
 * pairs, and hit() also asserts that exactly one hit matched.
 */
package de.veltelio.carusmusic.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raltalor.purple.android.app.purple.PurpleComponent;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.tracking.view.ViewEvent;

import de.veltelio.carusmusic.R;
import de.veltelio.carusmusic.VeltelioApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The app's Google Analytics tracker, created by the Application and registered as the kiosk's
 * analytics, sends the player's page views and clicks with their custom dimensions and the kiosk's
 * events mapped by the tracking config, and nothing once the user has opted out in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsTrackerTest {

    @Test
    public void playerAndKioskEventsReachGoogleAnalyticsUntilOptOut() {
        VeltelioApplication app = (VeltelioApplication) RuntimeEnvironment.getApplication();
        KioskContext kiosk = ((PurpleComponent) app).getComponent().getKioskContext();
        // The tracker comes from VeltelioApplication.isCrashReportingEnabled(). assertSame then
        // checks that this same object is the kiosk's event listener, which is how kiosk events
        // reach it.
        GoogleAnalyticsTracker tracker = VeltelioApplication.isCrashReportingEnabled();
        assertSame(tracker, kiosk.getKioskEventListener());
        // the tracking config loads on the main thread
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // what the player reports (SheetOfMusicPlayerFragment, MusicPlayerFragment)
        tracker.setUserIdentifier("opus-1");
        tracker.setContentIdentifier("Sopran");
        tracker.trackPageView("3");
        tracker.trackClick(TrackerClickEvent.PLAY, true);
        // a kiosk event; the shipped default config tracks all events
        kiosk.getKioskEventListener().onViewEvent(new ViewEvent("ISSUE_LIST") {
        });

        // Exactly one screenview must carry the screen name "Page 3". Custom dimensions 1 and 2
        // hold the user and content identifiers set before it.
        Map<String, String> page = hit("&t", "screenview", "&cd", "Page 3");
        assertEquals("opus-1", page.get("&cd1"));
        assertEquals("Sopran", page.get("&cd2"));
        // The play click is an event with action "play" in category "player_bar". Dimensions 3 and
        // 4 carry the last page tracked ("3") and the orientation the test runs in.
        Map<String, String> click = hit("&t", "event", "&ea", "play");
        assertEquals("player_bar", click.get("&ec"));
        assertEquals("3", click.get("&cd3"));
        assertEquals("portrait", click.get("&cd4"));
        // The two events are the play click and the kiosk's ISSUE_LIST view event.
        assertEquals(2, hits("&t", "event").size());

        // the user turns tracking off in the settings
        kiosk.getPreferenceStore().setBoolean(app.getString(R.string.pref_tracking_enabled), false);
        // These calls come after the opt-out, so they must add no hits.
        tracker.trackPageView("4");
        tracker.trackClick(TrackerClickEvent.PAUSE, true);
        kiosk.getKioskEventListener().onViewEvent(new ViewEvent("ISSUE_LIST") {
        });
        // With no filter, hits() counts everything: the screenview and the two events from before
        // the opt-out, which makes 3.
        assertEquals(3, hits().size());
    }

    /** The hits of the app's tracker (the one its XML configures, without a tracking id) that
     * have the given keys and values. */
    private static List<Map<String, String>> hits(String... keysAndValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Tracker tracker : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTrackers()) {
            // Only trackers without a tracking id are searched. The list is cleared for each such
            // tracker, so if several qualify, only the last one's hits are returned.
            if (tracker.get("&tid") == null) {
                found.clear();
                for (Map<String, String> hit : tracker.getSentHits()) {
                    boolean matches = true;
                    for (int i = 0; i < keysAndValues.length; i += 2) {
                        // Every key/value pair must match. With no arguments the loop never runs,
                        // so every hit matches.
                        matches &= keysAndValues[i + 1].equals(hit.get(keysAndValues[i]));
                    }
                    if (matches) {
                        found.add(hit);
                    }
                }
            }
        }
        return found;
    }

    private static Map<String, String> hit(String... keysAndValues) {
        List<Map<String, String>> found = hits(keysAndValues);
        // The message is the list of matches, so a failure shows which hits were found.
        assertEquals(found.toString(), 1, found.size());
        return found.get(0);
    }
}
