/*
 * Shows an error as a simple alert with a fixed title and an OK button. The companion turns the
 * error into its toString text and stores it in the fragment's arguments, which onCreateDialog
 * reads back. The dialog therefore needs no injection, and after recreation it shows the same
 * text.
 */
package com.raltalor.purple.android.app.purple.errors;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

/**
 * Dialog that shows an error reported for one of the app's files (configs, categories ...).
 */
public class ErrorDialogFragment extends PurpleFragment {

    public static final Companion Companion = new Companion();

    private static final String ARG_ERROR = "ARG_ERROR";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must have been created through Companion.newInstance, because any other way
        // leaves no arguments to read the message from. The OK button has no listener, so it only
        // dismisses the dialog.
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
                .setTitle(PurpleResourceIds.hint)
                .setMessage(getArguments().getString(ARG_ERROR))
                .setPositiveButton(PurpleResourceIds.ok, null)
                .create();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
    }

    public static final class Companion {

        private Companion() {
        }

        public ErrorDialogFragment newInstance(ErrorReporter.Error error) {
            ErrorDialogFragment fragment = new ErrorDialogFragment();
            Bundle arguments = new Bundle();
            // The error's text is stored rather than the error itself, so only its toString output
            // reaches the dialog.
            arguments.putString(ARG_ERROR, error.toString());
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
