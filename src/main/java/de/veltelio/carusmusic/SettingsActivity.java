package de.veltelio.carusmusic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.core.app.NavUtils;

import de.veltelio.carusmusic.resources.XmlIds;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {

    /**
     * Helper method to determine if the device has an extra-large screen. For example, 10" tablets are extra-large.
     */
    private static boolean isLargeScreen(Context context) {
        // This masks the size bits of screenLayout, so only XLARGE or larger counts as a large
        // screen.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Whether the android version is before 3.0 or the device is not large enough for multi-screen support.
     */
    private static boolean isSingleScreen(Context context) {
        return !isNewVersion() || !isLargeScreen(context);
    }

    /**
     * Whether the android version is at least 3.0.
     */
    private static boolean isNewVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupHeaders() {
    }

    /**
     * Adds the debug and music preferences directly if the device shows a single pane.
     */
    private void addDebugAndMusicPrefs() {
        // On a two-pane device the headers and fragments supply these preferences instead. After
        // onPostCreate, both resources are added to the single list.
        if (!isSingleScreen(this)) {
            return;
        }
        addPreferencesFromResource(XmlIds.pref_debug);
        addPreferencesFromResource(XmlIds.pref_music);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only the two fragments below can be loaded through headers. Any other fragment name is
        // rejected.
        return DebugPreferenceFragment.class.getName().equals(fragmentName) || MusicPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<Header> target) {
        // Headers are loaded only in multi-pane mode. In single-pane mode, addDebugAndMusicPrefs
        // fills the list.
        if (!isSingleScreen(this)) {
            loadHeadersFromResource(XmlIds.pref_headers, target);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHeaders();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onIsMultiPane() {
        // This is true only on API 11 or later with an extra-large screen.
        return isLargeScreen(this) && !isSingleScreen(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Integer pressedItemId = item.getItemId();
        // The boxed Integer is unboxed for the comparison with the home ID.
        if (pressedItemId == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        addDebugAndMusicPrefs();
    }

    /**
     * This fragment shows music preferences only. It is used when the activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class MusicPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(XmlIds.pref_music);
        }
    }

    /**
     * This fragment shows debug preferences only. It is used when the activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class DebugPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(XmlIds.pref_debug);
        }
    }
}
