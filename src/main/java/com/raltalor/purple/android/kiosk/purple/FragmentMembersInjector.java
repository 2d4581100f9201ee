/*
 * Static setters that place an ActionUrlManager, a ContentManager and a PreferenceStore into the
 * matching fields of a DefaultStorageMissingDialogFragment, which must be reachable from this
 * package. The constructor accepts a provider for each of the three types but stores none of them,
 * so an instance holds no state and only the static methods do any work. Each setter writes one
 * field and can be called in any order.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.kiosk.ContentManager;

import javax.inject.Provider;

public final class FragmentMembersInjector {

    public static void injectActionUrlManager(DefaultStorageMissingDialogFragment defaultStorageMissingDialogFragment, ActionUrlManager actionUrlManager) {
        defaultStorageMissingDialogFragment.actionUrlManager = actionUrlManager;
    }

    public static void injectIssueContentManager(DefaultStorageMissingDialogFragment defaultStorageMissingDialogFragment, ContentManager contentManager) {
        defaultStorageMissingDialogFragment.issueContentManager = contentManager;
    }

    public static void injectSettingsManager(DefaultStorageMissingDialogFragment defaultStorageMissingDialogFragment, PreferenceStore preferenceStore) {
        // The PreferenceStore is stored in the field named settingsManager.
        defaultStorageMissingDialogFragment.settingsManager = preferenceStore;
    }

    public FragmentMembersInjector(Provider<ActionUrlManager> provider, Provider<ContentManager> provider2, Provider<PreferenceStore> provider3) {
    }
}
