/*
 * Builds the settings screen from the storage and tracking XML resources, and hides the storage
 * choice and storage move entries when the device cannot offer more than one storage. Dependencies
 * are injected in onAttach, which runs before onCreatePreferences reads them. A nested screen is
 * built from the storage resource alone, rooted at the requested key, and skips the hiding step.
 */
package com.raltalor.purple.android.app.purple.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.ext.ContextUtils;

import de.veltelio.carusmusic.resources.XmlIds;

/**
 * The settings: storage (location, move, delete) and tracking. A nested screen, as opened by
 * {@link SettingsActivity#onPreferenceStartScreen}, shows that screen of the storage settings.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    ContentManager contentManager;

    TrackingManager trackingManager;

    AppConfig appConfig;

    @Override
    public void onAttach(Context context) {
        ((PurpleBaseActivity) ContextUtils.getActivityContext(context)).getInjector().inject(this);
        // Injection comes before super.onAttach, so the fields are set before any later lifecycle
        // callback uses them.
        super.onAttach(context);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A non-null rootKey means a nested storage screen, so the tracking preferences and the
        // visibility rules are not applied to it.
        if (rootKey != null) {
            setPreferencesFromResource(XmlIds.settings_storage, rootKey);
            return;
        }
        addPreferencesFromResource(XmlIds.settings_storage);
        addPreferencesFromResource(XmlIds.settings_tracking);
        // Choosing or moving between storages needs external storage enabled and a second storage.
        final boolean severalStorages = appConfig.isKioskExternalStorageEnabled()
                && contentManager.getStoragePaths().count().blockingGet() > 1;
        hideUnless(PurpleResourceIds.pref_settings_default_storage, severalStorages);
        hideUnless(PurpleResourceIds.pref_screen_storage_move, severalStorages);
    }

    private void hideUnless(int keyRes, boolean visible) {
        // findPreference returns null when the key is not in the loaded hierarchy, and then
        // nothing is changed.
        final Preference preference = findPreference(getString(keyRes));
        if (preference != null) {
            preference.setVisible(visible);
        }
    }
}
