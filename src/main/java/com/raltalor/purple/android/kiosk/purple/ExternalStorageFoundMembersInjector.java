/*
 * Static setters that place an ActionUrlManager, a ContentManager and a PreferenceStore into the
 * matching public fields of ExternalStorageFoundDialogFragment. They must run before the dialog is
 * built or a button is pressed, because the fragment's getters throw an uninitialized-property
 * exception while a field is still null.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.kiosk.ContentManager;

import javax.inject.Provider;

public final class ExternalStorageFoundMembersInjector {
    public ExternalStorageFoundMembersInjector(Provider<ActionUrlManager> provider, Provider<ContentManager> provider2, Provider<PreferenceStore> provider3) {
    }

    public static void injectActionUrlManager(ExternalStorageFoundDialogFragment externalStorageFoundDialogFragment, ActionUrlManager actionUrlManager) {
        externalStorageFoundDialogFragment.actionUrlManager = actionUrlManager;
    }

    public static void injectIssueContentManager(ExternalStorageFoundDialogFragment externalStorageFoundDialogFragment, ContentManager contentManager) {
        externalStorageFoundDialogFragment.issueContentManager = contentManager;
    }

    /**
     * The PreferenceStore goes into the field named settingsManager, which the No button uses to
     * save the default storage id.
     */
    public static void injectSettingsManager(ExternalStorageFoundDialogFragment externalStorageFoundDialogFragment, PreferenceStore preferenceStore) {
        externalStorageFoundDialogFragment.settingsManager = preferenceStore;
    }
}
