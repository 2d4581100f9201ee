/*
 * Offers the device's storage paths as a one-time choice and, when one is picked, opens the
 * delete-content confirmation for it instead of saving a value. The constructor injects the
 * content manager from the hosting PurpleBaseActivity, loads the storage list once and keeps it,
 * and labels it through StoragePreference.labels. It uses list positions as entry values, and the
 * change listener later turns the chosen position back into a path from that same list.
 */
package com.raltalor.purple.android.app.purple.settings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.StoragePath;
import com.raltalor.purple.android.ext.ContextUtils;

import java.util.List;

/**
 * Deletes the downloaded content of one storage: the user picks the storage, confirms in
 * {@link DeleteContentDialogFragment}, and the progress dialog does the deletion. Nothing is
 * stored.
 */
public class DeleteContentPreference extends ListPreference {

    /**
     * Filled by the inject call in the constructor, which has to run before the storage list is
     * read.
     */
    ContentManager contentManager;

    private List<StoragePath> storagePaths;

    public DeleteContentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Activity activity = ContextUtils.getActivityContext(context);
        Preconditions.checkState(activity instanceof PurpleBaseActivity, "Cannot use outside of PurpleBaseActivity");
        ((PurpleBaseActivity) activity).getInjector().inject(this);
        setPersistent(false);
        // Blocks the constructor until the whole storage list is collected. The list is kept
        // because entry values are only positions into it, so its order must match the labels.
        storagePaths = contentManager.getStoragePaths().toList().blockingGet();
        setEntries(StoragePreference.labels(context, storagePaths));
        // Entry values are positions, not storage ids: with three paths the values are "0", "1"
        // and "2".
        final CharSequence[] positions = new CharSequence[storagePaths.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = String.valueOf(i);
        }
        setEntryValues(positions);
        // The choice only opens the confirmation; returning false keeps it from being set.
        setOnPreferenceChangeListener((preference, newValue) -> {
            // Reverses the encoding above, so "2" selects storagePaths.get(2) from the list as it
            // was loaded at construction.
            final StoragePath storagePath = storagePaths.get(Integer.parseInt((String) newValue));
            final FragmentActivity fragmentActivity = (FragmentActivity) ContextUtils.getActivityContext(getContext());
            DeleteContentDialogFragment.Companion.newInstance(storagePath)
                    .show(fragmentActivity.getSupportFragmentManager(), DeleteContentDialogFragment.TAG);
            return false;
        });
    }
}
