/*
 * Builds the about screen directly, without the kiosk server, and checks its licence list. A
 * RecyclerView only binds rows near its visible window, so the test scrolls one position at a time
 * and idles the main looper 20 ms so that each scroll lays out. It collects every visible text
 * until the superpowered row is found. It then taps that row and expects the licence url among the
 * visible texts.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.purple.about.AppInfoActivity;

import de.veltelio.carusmusic.resources.ViewIds;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The about screen lists the app's licences (the Superpowered entry and those of the
 * app's resources) with the framework's and the kiosk's; a tap shows the licence text.
 */
@RunWith(RobolectricTestRunner.class)
public class LicencesTest {

    @Test
    public void aboutListsLicencesAndShowsTheTextOnTap() {
        AppInfoActivity about = Robolectric.buildActivity(AppInfoActivity.class,
                AppInfoActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Five seconds let the list's content load before the adapter count is read.
        AppRunner.settle(5000);

        // the user scrolls through the list
        RecyclerView list = about.findViewById(ViewIds.recycler_notices);
        Set<String> texts = new HashSet<>();
        View superpowered = null;
        // The loop ends as soon as the superpowered row is bound, so the other names must already
        // have been visible by then to be in texts.
        for (int i = 0; i < list.getAdapter().getItemCount() && superpowered == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            texts.addAll(AppRunner.visibleTexts(about));
            superpowered = findText(list, "superpowered");
        }
        assertTrue(texts.toString(), texts.contains("superpowered"));
        // from the app's licences resource, read by VeltelioKioskContext
        assertTrue(texts.toString(), texts.contains("ORMLite"));
        // the framework's and the kiosk's
        assertTrue(texts.toString(), texts.contains("AndroidX"));
        assertTrue(texts.toString(), texts.contains("Retrofit"));

        // The row returned by findText takes the click, and the licence text appears after a
        // settle of up to 2 s.
        superpowered.performClick();
        AppRunner.settle(2000);
        assertTrue(AppRunner.visibleTexts(about).toString(),
                AppRunner.visibleTexts(about).toString().contains("http://superpowered.com/license/"));
    }

    /** The list item showing the text (its row takes the tap). */
    private static View findText(View view, String text) {
        // contentEquals compares against the CharSequence itself, so non-String text matches too;
        // the parent is returned because the row, not the label, handles the tap.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
