/*
 * Shows a one-button alert with the test-app message; SplashActivity shows it non-cancelable
 * before initialization routing.
 */
package com.raltalor.purple.android.app.purple.splash;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;

public class TestAppDialog extends PurpleFragment {

    public static final String TAG = TestAppDialog.class.getSimpleName();

    /**
     * No arguments are needed, so nothing has to be restored when the fragment is recreated.
     */
    public static TestAppDialog newInstance() {
        return new TestAppDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        // OK has no listener of its own, so pressing it only dismisses the alert; SplashActivity's
        // onDialogResult handles this dialog by continuing initialization.
        builder.setMessage(PurpleResourceIds.test_app_message_android)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
    }
}
