/*
 * Warns the user that storage is too low, showing free and required space formatted by
 * ByteFormatter. newInstance packs the space details and an install flag into the argument bundle,
 * onCreate reads them back into fields, and onCreateDialog uses them to pick the extraction texts
 * during install or the download texts otherwise. Because the state lives in the arguments, it
 * survives re-creation of the fragment. The fragment must be created through newInstance, since
 * onCreate reads the bundle without a null check.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.content.InsufficientSpaceDetails;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;

public class NotEnoughSpaceDialogFragment extends KioskBaseDialogFragment {
    public static final String TAG = NotEnoughSpaceDialogFragment.class.getSimpleName();

    /**
     * Set in onCreate from the arguments and read in onCreateDialog, so it is valid only after
     * onCreate.
     */
    private InsufficientSpaceDetails exception;

    /**
     * True chooses the extraction title and message; false chooses the download ones.
     */
    private boolean duringInstall;

    public NotEnoughSpaceDialogFragment() {
        super(false);
    }

    public static NotEnoughSpaceDialogFragment newInstance(InsufficientSpaceDetails exception, boolean duringInstall) {
        NotEnoughSpaceDialogFragment fragment = new NotEnoughSpaceDialogFragment();
        Bundle args = new Bundle();
        // The details must be Serializable to go into the bundle, and the key must match the one
        // read in onCreate.
        args.putSerializable("ARG_EXCEPTION", exception);
        args.putBoolean("ARG_DURING_INSTALL", duringInstall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Restored from the arguments, not the saved state, so it comes back the same after
        // re-creation.
        exception = (InsufficientSpaceDetails) args.getSerializable("ARG_EXCEPTION");
        duringInstall = args.getBoolean("ARG_DURING_INSTALL");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String localizedFreeSpace = ByteFormatter.format(exception.getFreeSpace());
        String localizedRequiredSpace = ByteFormatter.format(exception.getRequiredSpace());

        // The chosen string gets free space as its first format argument and required space as its
        // second.
        String message = getString(duringInstall ? PurpleResourceIds.dialog_extraction_not_enough_space_message
                : PurpleResourceIds.dialog_download_not_enough_space_message_android, localizedFreeSpace, localizedRequiredSpace);

        // The title follows the same duringInstall choice as the message, so the two always
        // describe the same stage.
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
                .setTitle(duringInstall ? PurpleResourceIds.dialog_extraction_not_enough_space_title : PurpleResourceIds.dialog_download_not_enough_space_title)
                .setMessage(message)
                .setPositiveButton(PurpleResourceIds.ok, null)
                .create();
    }

    @Override
    protected void performInjection(PurpleKioskContextActivityComponent component) {

    }
}
