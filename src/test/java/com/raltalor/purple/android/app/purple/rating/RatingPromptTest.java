/*
 * A Robolectric test of the rating prompt on a library activity built directly, with onboarding
 * marked as seen. firstStartedDaysAgo back-dates the first-start time that the app stored in
 * shared preferences. comeBack cycles the activity through pause, stop, restart and resume to add
 * sessions until the prompt text appears. Declining the prompt must start a chooser that wraps a
 * send intent.
 */
package com.raltalor.purple.android.app.purple.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.LibraryActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rating prompt: once the app is in use for more than a week (7 days) and more than 5
 * sessions, the library asks for a rating when it comes to the front; "No, thanks" offers the
 * feedback mail instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    private ActivityController<LibraryActivity> library;

    @Before
    public void startApp() {
        AppRunner.onboardingSeen();
        library = Robolectric.buildActivity(LibraryActivity.class).setup();
        // settle gives the app time to store its first start, which firstStartedDaysAgo requires
        // to be set.
        AppRunner.settle(3000);
    }

    /** The app was first started (this version) the given days ago, as the rating manager noted then. */
    private static void firstStartedDaysAgo(int days) {
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("soft_bookmarks", 0);
        long firstStart = store.getLong("RATING_PREF_FIRST_START", 0);
        // A missing value reads as 0, so this fails if the app has not stored the first start yet.
        assertTrue(firstStart > 0);
        // Moves the stored time back by whole days; 8 days is 691,200,000 ms. commit writes
        // synchronously, so the next read sees it.
        store.edit().putLong("RATING_PREF_FIRST_START", firstStart - Duration.ofDays(days).toMillis()).commit();
    }

    private boolean asksForRating() {
        return AppRunner.visibleTexts(library.get()).contains("Do you like Carus Music?");
    }

    /** The user leaves the app and comes back to the library: a new session. Returns whether the
     * prompt shows after at most {@code times} such sessions. */
    private boolean comeBack(int times) {
        // The loop stops as soon as the prompt shows, so times is an upper bound; comeBack(6) runs
        // at most six pause, stop, restart and resume cycles.
        for (int i = 0; i < times && !asksForRating(); i++) {
            library.pause().stop();
            library.restart().resume();
            AppRunner.settle(300);
        }
        return asksForRating();
    }

    @Test
    public void asksAfterAWeekAndFiveSessionsAndOffersFeedbackInstead() {
        firstStartedDaysAgo(8);
        // Eight days alone do not bring the prompt; the extra sessions are needed too.
        assertFalse(asksForRating());
        assertTrue(comeBack(6));

        AppRunner.clickText(library.get(), "No, thanks");
        AppRunner.settle(2000);

        // Declining starts a chooser whose wrapped intent is a send, the feedback mail.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
