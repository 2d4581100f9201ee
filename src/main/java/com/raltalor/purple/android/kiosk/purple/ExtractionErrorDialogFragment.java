/*
 * Shows a plain notice that extracting content failed, using the shared alert theme, a title, a
 * message and a single OK button.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class ExtractionErrorDialogFragment extends KioskBaseDialogFragment {

    public static final String TAG = ExtractionErrorDialogFragment.class.getSimpleName();

    public static ExtractionErrorDialogFragment newInstance() {
        ExtractionErrorDialogFragment fragment = new ExtractionErrorDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // OK has a null listener, so AlertDialog's default of dismissing on a button click is all
        // that happens.
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
                .setTitle(PurpleResourceIds.hint)
                .setMessage(PurpleResourceIds.dialog_extraction_error_message)
                .setPositiveButton(PurpleResourceIds.ok, null)
                .create();
    }

    /**
     * Nothing is injected because the dialog needs only resource ids and its host activity.
     */
    @Override
    protected void performInjection(final PurpleKioskContextActivityComponent component) {
    }
}
