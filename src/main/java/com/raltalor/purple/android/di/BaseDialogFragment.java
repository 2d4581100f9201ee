package com.raltalor.purple.android.di;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Reports each close at most once: RESULT_CANCELED on cancel, or RESULT_OK on a dismiss that was
 * not a cancel and did not come from view teardown.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected boolean cancelled;
    protected boolean viewDestroyed;

    protected BaseDialogFragment() {}

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Marks the dialog as cancelled so that onDismiss does not report a second result.
        this.cancelled = true;
        // Notify the parent fragment, or else the activity, about the cancel event.
        if (getParentFragment() != null && getParentFragment() instanceof DialogResultListener) {
            ((DialogResultListener) getParentFragment()).onDialogResult(this, Activity.RESULT_CANCELED);
        }
        else if (getActivity() instanceof DialogResultListener) {
            ((DialogResultListener) getActivity()).onDialogResult(this, Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the flag so a newly created fragment can report OK again.
        this.cancelled = false;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Drop the dismiss message of a retained dialog.
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        // This is set before super runs, so a dismiss caused by the teardown sends no OK result.
        this.viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports OK only when the dialog was not cancelled, the dialog is not null and the view
        // is still alive.
        if (!cancelled && (dialog != null) && !viewDestroyed) {
            // Notify the parent fragment, or else the activity, about the OK event.
            if (getParentFragment() != null && getParentFragment() instanceof DialogResultListener) {
                ((DialogResultListener) getParentFragment()).onDialogResult(this, Activity.RESULT_OK);
            }
            else if (getActivity() instanceof DialogResultListener) {
                ((DialogResultListener) getActivity()).onDialogResult(this, Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is alive again after a restart, so a later dismiss may report OK.
        this.viewDestroyed = false;
    }
}
