/*
 * Blocking dialog for the update-required outcome: its only button dismisses it, opens an update
 * target and finishes the hosting activity. The target is chosen in order: a website from
 * resources when PurpleConfig is in test mode, else the URL passed to newInstance, else the store
 * listing from AppStatusManager.createStoreIntent. statusManager and config are filled through
 * injectComponent and must be set before the button is pressed.
 */
package com.raltalor.purple.android.app.purple.status;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.app.purple.config.PurpleConfig;

/**
 * A {@link PurpleFragment} is shown if the app status returned {@link AppGuardResponseCode#UPDATE_REQUIRED}.
 */
public class ForceUpdateDialog extends PurpleFragment {

    public static final String TAG = ForceUpdateDialog.class.getSimpleName();

    private static final String UPDATE_URL = "UPDATE_URL";

    /**
     * Package-private so that ForceUpdateDialogMembersInjector.injectStatusManager can assign it.
     */
    AppStatusManager statusManager;

    PurpleConfig config;
    private String updateUrl;

    public static ForceUpdateDialog newInstance(String updateUrl) {
        final ForceUpdateDialog dialog = new ForceUpdateDialog();
        final Bundle args = new Bundle();
        args.putString(UPDATE_URL, updateUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // May be null or empty; outside test mode, onCreateDialog then opens the store listing
        // instead.
        updateUrl = args.getString(UPDATE_URL);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);
        builder.setMessage(getString(PurpleResourceIds.app_force_update_message_android))
                .setPositiveButton(PurpleResourceIds.app_force_update, (dialog, id) -> {
                    dialog.dismiss();

                    if (config.isTestMode()) {
                        Uri website = Uri.parse(getString(PurpleResourceIds.purple_manager_website));
                        startActivity(new Intent(Intent.ACTION_VIEW, website));
                    } else {
                        if (TextUtils.isEmpty(updateUrl)) {
                            startActivity(statusManager.createStoreIntent());
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                        }
                    }
                    // Finishes the activity after starting the update target, so the app cannot be
                    // used past this dialog.
                    getActivity().finish();
                });
        return builder.create();
    }

}
