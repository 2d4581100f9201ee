package com.raltalor.purple.android.di;

import androidx.fragment.app.DialogFragment;

/**
 * Lets a {@link DialogFragment} return a result to its parent fragment or, if that does not implement this
 * interface, to its activity. During {@link BaseDialogFragment#onDismiss(android.content.DialogInterface)} and
 * {@link BaseDialogFragment#onCancel(android.content.DialogInterface)} the parent fragment is checked for
 * {@code DialogResultListener} first and the activity second.
 */
public interface DialogResultListener {

    /**
     * Called when a dialog fragment gets cancelled or dismissed.
     *
     * @param dialog   the dialog fragment which triggered the event and might be of use to check which one was it
     * @param buttonId {@link android.app.Activity#RESULT_CANCELED} when cancelled, otherwise
     *                 {@link android.app.Activity#RESULT_OK}
     */
    void onDialogResult(DialogFragment dialog, int buttonId);
}
