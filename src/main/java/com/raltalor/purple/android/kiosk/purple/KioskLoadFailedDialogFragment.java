/*
 * Dialog shown when the kiosk fails to load, offering to retry the kiosk update or to give up and
 * close the activity. It attaches through the base class with auto-binding on, so the host
 * component is resolved in onAttach. That component's inject call must fill retryController before
 * Retry is tapped.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class KioskLoadFailedDialogFragment extends BaseKioskDialogFragment {
    public static final String TAG = KioskLoadFailedDialogFragment.class.getSimpleName();
    IssueRepository retryController;

    public static KioskLoadFailedDialogFragment newInstance() {
        return new KioskLoadFailedDialogFragment();
    }

    @Override
    protected void bindHost(FragmentComponent dataComponent) {
        dataComponent.inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        // Retry only calls updateKiosk and leaves closing to the AlertDialog's own button
        // handling; Cancel dismisses and then finishes the hosting activity.
        builder.setMessage(PurpleResourceIds.kiosk_load_failed).setPositiveButton(PurpleResourceIds.retry, (dialog, which) -> retryController.updateKiosk()).setNegativeButton(PurpleResourceIds.cancel, (dialog, which) -> {
            dialog.dismiss();
            getActivity().finish();
        });
        return builder.create();
    }
}
