/*
 * Shows a one-button alert with the hint title and the unknown download error message; pressing OK
 * only closes it.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class DownloadUnknownErrorDialogFragment extends KioskBaseDialogFragment {
    /**
     * Evaluates to "DownloadUnknownErrorDialogFragment", the simple class name.
     */
    public static final String TAG = DownloadUnknownErrorDialogFragment.class.getSimpleName();

    public DownloadUnknownErrorDialogFragment() {
        super();
    }

    public static DownloadUnknownErrorDialogFragment newInstance() {
        // Needs no arguments, since the dialog text comes only from fixed resource ids.
        return new DownloadUnknownErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme).setTitle(PurpleResourceIds.hint)
                .setMessage(PurpleResourceIds.dialog_download_unknown_error_message).setPositiveButton(PurpleResourceIds.ok, null).create();
    }

    /**
     * Empty because nothing is injected into this dialog.
     */
    @Override
    protected void performInjection(PurpleKioskContextActivityComponent component) {
    }
}
