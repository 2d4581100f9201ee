/*
 * Shows a one-button dialog whose title and message come from fragment arguments. Because the
 * strings are stored in arguments rather than fields, the dialog can be rebuilt from them whenever
 * onCreateDialog runs again.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.kiosk.purple.BaseKioskDialogFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;

public class MessageDialogFragment extends BaseKioskDialogFragment {

    public static final String TAG = MessageDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE = "ARG_TITLE";

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    @Override
    protected void bindHost(FragmentComponent fragmentComponent) {
        // no host binding required
    }

    /**
     * Keeps title and message only in the arguments bundle; null values are stored as given.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads back both strings stored by newInstance; the OK button has a null listener and
        // only closes the dialog.
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
