/*
 * Informational dialog telling the user the device is offline, with a single OK button whose null
 * listener just lets the dialog close.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class OfflineDialogFragment extends BaseKioskDialogFragment {
    public static final String TAG = OfflineDialogFragment.class.getSimpleName();

    public static OfflineDialogFragment newInstance() {
        return new OfflineDialogFragment();
    }

    @Override
    protected void bindHost(FragmentComponent dataComponent) {
    }

    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme).setTitle(PurpleResourceIds.dialog_offline_title).setMessage(PurpleResourceIds.dialog_offline_message).setPositiveButton(PurpleResourceIds.ok, null).create();
    }
}
