/*
 * Builds a logout confirmation dialog from fixed resource strings. The arguments bundle stays
 * empty, and the dialog holds no state of its own.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.kiosk.purple.BaseKioskDialogFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;

public class LogoutDialogFragment extends BaseKioskDialogFragment {

    /**
     * Simple class name, usable as the tag when showing the dialog.
     */
    public static final String TAG = LogoutDialogFragment.class.getSimpleName();

    @Override
    protected void bindHost(FragmentComponent fragmentComponent) {
        // no host binding required
    }

    public static LogoutDialogFragment newInstance() {
        LogoutDialogFragment fragment = new LogoutDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has a null listener, so it only closes the dialog. The negative
        // button calls cancel, which goes through the dialog's cancel handling rather than a plain
        // dismiss.
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
                .setTitle(PurpleResourceIds.entitlement_logout_dialog_title)
                .setMessage(PurpleResourceIds.entitlement_logout_dialog_message)
                .setPositiveButton(PurpleResourceIds.entitlement_logout_dialog_ok, null)
                .setNegativeButton(PurpleResourceIds.entitlement_logout_dialog_cancel, (dialog, which) -> dialog.cancel())
                .create();
    }
}
