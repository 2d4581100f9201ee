/*
 * Shows an alert telling the user a subscription code is invalid. The alert has a title, a message
 * and an OK button whose null listener means tapping it only dismisses the dialog.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class SubscriptionCodeInvalidDialogFragment extends BaseKioskDialogFragment {

    /**
     * The simple class name, with no package, so this is the tag value.
     */
    public static final String TAG = SubscriptionCodeInvalidDialogFragment.class.getSimpleName();

    public static SubscriptionCodeInvalidDialogFragment newInstance() {
        return new SubscriptionCodeInvalidDialogFragment();
    }

    /**
     * Nothing is injected; the dialog uses only resources.
     */
    @Override
    protected void bindHost(final FragmentComponent component) {

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // getActivity is called while the fragment is attached, and the dialog takes the alert
        // dialog style.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        builder.setTitle(PurpleResourceIds.dialog_subscription_code_invalid_title).setMessage(PurpleResourceIds.dialog_subscription_code_invalid_message).setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }

}
