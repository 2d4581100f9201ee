/*
 * Shows a one-button alert with the hint title and the dial-error message; pressing OK only closes
 * it.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class DialErrorDialogFragment extends KioskBaseDialogFragment {

    public DialErrorDialogFragment() {
        super();
    }

    public static DialErrorDialogFragment newInstance() {
        // No argument bundle is set, because the dialog reads no arguments.
        return new DialErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme).setTitle(PurpleResourceIds.hint)
                .setMessage(PurpleResourceIds.dialog_dial_error_message).setPositiveButton(PurpleResourceIds.ok, null).create();
    }

    /**
     * Left empty because the dialog uses no injected dependencies.
     */
    @Override
    protected void performInjection(PurpleKioskContextActivityComponent component) {
    }
}
