/*
 * Asks the user to confirm deleting a subscription code and shows the code in the message. The
 * code travels through the fragment arguments: newInstance stores it, onCreate reads it back, and
 * onCreateDialog formats it into the text, so the arguments must be set before the fragment is
 * created.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

/**
 * Dialog to delete a subscription code.
 */
public class SubscriptionCodeDialogFragment extends
        KioskBaseDialogFragment {

    public static final String TAG = SubscriptionCodeDialogFragment.class.getSimpleName();

    private static final String ARG_SUBSCRIPTION_CODE = "ARG_SUBSCRIPTION_CODE";

    private String subscriptionCode;

    public static SubscriptionCodeDialogFragment newInstance(final String subscriptionCode) {
        SubscriptionCodeDialogFragment fragment = new SubscriptionCodeDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_SUBSCRIPTION_CODE, subscriptionCode);
        fragment.setArguments(arguments);
        return fragment;
    }

    public String getSubscriptionCode() {
        return subscriptionCode;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments rather than a constructor lets the value survive the
        // framework recreating the fragment; this relies on newInstance having set the arguments.
        subscriptionCode = getArguments().getString(ARG_SUBSCRIPTION_CODE);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);

        builder.setMessage(getString(PurpleResourceIds.delete_subscription_code, subscriptionCode))
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.cancel());
        return builder.create();
    }

    @Override
    protected void performInjection(final PurpleKioskContextActivityComponent component) {

    }
}
