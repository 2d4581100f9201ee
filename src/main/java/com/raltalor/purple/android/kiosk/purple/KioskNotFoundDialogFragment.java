/*
 * Shows an alert saying an issue was not found in the kiosk and offers to update it. newInstance
 * stores the ContentPackage in the arguments, and onCreate reads it back. The positive button
 * first hands the package to IssueRepository and then asks it to update the kiosk; the negative
 * button only closes the dialog.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.content.ContentPackage;

public class KioskNotFoundDialogFragment extends BaseKioskDialogFragment {

    public static final String TAG = KioskNotFoundDialogFragment.class.getSimpleName();

    private static final String ARG_CONTENT_BUNDLE = "ARG_CONTENT_BUNDLE";

    private ContentPackage issueContent;

    /**
     * Never assigned in this class; expected to be filled by the visitor.inject call in bindHost.
     */
    IssueRepository kioskRefresher;

    @NonNull
    public static KioskNotFoundDialogFragment newInstance(@NonNull ContentPackage issueContent) {
        KioskNotFoundDialogFragment fragment = new KioskNotFoundDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONTENT_BUNDLE, issueContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; a fragment made with the bare constructor has
        // none and fails here.
        issueContent = getArguments().getParcelable(ARG_CONTENT_BUNDLE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
                .setTitle(PurpleResourceIds.kiosk_issue_not_found_title)
                .setMessage(PurpleResourceIds.kiosk_issue_not_found_message)
                .setPositiveButton(PurpleResourceIds.update_kiosk, (dialog, id) -> {
                    dialog.dismiss();
                    // The package is handed over before the update is requested.
                    kioskRefresher.handleContentPackage(issueContent);
                    kioskRefresher.updateKiosk();
                })
                .setNegativeButton(PurpleResourceIds.cancel, null)
                .create();
    }

    @Override
    protected void bindHost(@NonNull FragmentComponent visitor) {
        visitor.inject(this);
    }
}
