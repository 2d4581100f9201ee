/*
 * Builds the preferences activity with Robolectric under two screen configurations and reads its
 * list through titles, which maps each adapter item to a Preference title or a Header title. On a
 * phone the list holds the two player switches directly, and clicking them writes booleans that
 * are read back through SharedPreferencesStore. On an extra-large landscape screen the activity is
 * multi-pane and the list shows the two headers instead.
 */
package de.veltelio.carusmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.veltelio.carusmusic.preferences.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's preferences screen (declared in the manifest; no screen of the app starts it):
 * the music and debug preferences the player reads, in one list on a phone and under headers on an
 * extra-large screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Any item that is not a Preference is cast to a header, so an adapter holding some
            // other item type would throw ClassCastException.
            titles.add(String.valueOf(item instanceof Preference ? ((Preference) item).getTitle()
                    : ((PreferenceActivity.Header) item).title));
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAPhoneTheListSwitchesThePlayersPreferences() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        assertEquals(List.of("Colour the bar overlays", "Show cursor on the current bar"), titles(list.getAdapter()));

        // Item 1 is clicked before item 0, and each click toggles its switch once.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));

        SharedPreferencesStore store = new SharedPreferencesStore(RuntimeEnvironment.getApplication());
        // The defaults passed to getBoolean are the opposite of the expected values, so these
        // asserts pass only if the clicks actually stored the values.
        assertFalse(store.getBoolean("cursorActivated", true));
        assertTrue(store.getBoolean("app_debug_use_debug_color", false));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onAnExtraLargeScreenHeadersLeadToTheMusicAndDebugPreferences() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.onIsMultiPane());
        assertEquals(List.of("Music", "Debug"), titles(settings.getListView().getAdapter()));
    }
}
