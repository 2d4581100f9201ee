/*
 * Modal dialog telling the user that app access was denied. Its only button closes the dialog and
 * finishes the hosting activity, so the user cannot go on in it. Create it with create() and show
 * it under TAG.
 */
package com.raltalor.purple.android.app.purple.status;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

/**
 * A {@link PurpleFragment} is shown if the app status returned {@link AppGuardResponseCode#FORBIDDEN}.
 */
public class AccessDeniedDialog extends PurpleFragment {

    public static final String TAG = AccessDeniedDialog.class.getSimpleName();

    public static AccessDeniedDialog create() {
        return new AccessDeniedDialog();
    }

    /**
     * Nothing is injected because this dialog uses no injected fields.
     */
    @Override
    protected void injectComponent(ActivityComponent activityComponent) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        builder.setMessage(PurpleResourceIds.app_access_denied_message)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                    dialog.dismiss();
                    // Reached through getActivity() when the button is pressed, so the fragment
                    // must still be attached at that moment.
                    getActivity().finish();
                });

        return builder.create();
    }

}
