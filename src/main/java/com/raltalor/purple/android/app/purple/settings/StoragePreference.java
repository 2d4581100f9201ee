/*
 * Lets the user pick the storage path that new content is saved to, and keeps the chosen path's id
 * in the injected SettingsDataStore. The constructor injects its fields from the hosting
 * PurpleBaseActivity, loads the storage paths once, and pairs each display label with that path's
 * id at the same position. The static labels helper is shared with DeleteContentPreference, so
 * both lists name the storages the same way.
 */
package com.raltalor.purple.android.app.purple.settings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.SettingsManager;
import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.ext.ContextUtils;
import com.raltalor.purple.android.kiosk.KioskManager;

import java.util.List;

/**
 * The storage location for new downloads: a choice among the storage paths of the device. The
 * chosen path's id is stored under the default storage setting.
 */
public class StoragePreference extends ListPreference {

    SettingsManager settingsManager;

    SettingsDataStore dataStore;

    ContentManager contentManager;

    KioskManager kioskManager;

    public StoragePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Activity activity = ContextUtils.getActivityContext(context);
        // Injection goes through the activity's component, so this preference only works inside a
        // PurpleBaseActivity.
        Preconditions.checkState(activity instanceof PurpleBaseActivity, "Cannot use outside of PurpleBaseActivity");
        ((PurpleBaseActivity) activity).getInjector().inject(this);
        // Reads and writes of the value go through this store instead of the default shared
        // preferences.
        setPreferenceDataStore(dataStore);
        final List<StoragePath> storagePaths = contentManager.getStoragePaths().toList().blockingGet();
        setEntries(labels(context, storagePaths));
        final CharSequence[] ids = new CharSequence[storagePaths.size()];
        for (int i = 0; i < ids.length; i++) {
            // Entries and values line up by index, so the label at position i stands for the id of
            // storagePaths.get(i).
            ids[i] = storagePaths.get(i).getId();
        }
        setEntryValues(ids);
        // The summary shows the label of the currently selected entry.
        setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
    }

    /**
     * "Internal storage", and the external storages numbered in the order of the list, as in
     * "SD card 1".
     */
    static CharSequence[] labels(Context context, List<StoragePath> storagePaths) {
        final CharSequence[] labels = new CharSequence[storagePaths.size()];
        // Only external paths are counted, so internal ones do not use up numbers. For [INTERNAL,
        // EXTERNAL, EXTERNAL] the labels are the internal text, then the external text with 1,
        // then with 2.
        int external = 0;
        for (int i = 0; i < labels.length; i++) {
            if (storagePaths.get(i).getType() == StoragePath.Type.EXTERNAL) {
                external++;
                labels[i] = context.getString(PurpleResourceIds.settings_storage_type_external_android, external);
            } else {
                // Any type other than EXTERNAL gets the internal label, with no number.
                labels[i] = context.getString(PurpleResourceIds.settings_storage_type_internal_android);
            }
        }
        return labels;
    }
}
