/*
 * Dialog fragment that tells the user a found issue is not available, built from arguments set by
 * newInstance. onCreate copies the issue ID and purchased flag out of the arguments, and
 * onCreateDialog then picks the message and positive button from that flag: download when
 * purchased, purchase otherwise. The fragment answers both buttons itself by closing the dialog.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.R;
import com.raltalor.purple.android.kiosk.purple.BaseKioskDialogFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

/**
 * A {@link BaseKioskDialogFragment} telling the user that an issue is not available.
 * <p/>
 * It has a different text whether the issue is purchased or not.
 */
public class SearchIssueDialogFragment extends BaseKioskDialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = SearchIssueDialogFragment.class.getSimpleName();

    private static final String ARG_ISSUE_ID = "ARG_ISSUE_ID";

    private static final String ARG_ISSUE_IS_PURCHASED = "ARG_ISSUE_IS_PURCHASED";

    private String issueId;

    private boolean purchased;

    /**
     * Instantiates a {@link SearchIssueDialogFragment} for an issue.
     *
     * @param issue     the {@link Issue}
     * @param purchased whether the issue is purchased
     * @return the {@link SearchIssueDialogFragment} to be shown
     */
    public static SearchIssueDialogFragment newInstance(final Issue issue, final boolean purchased) {
        // Issue data travels in the arguments bundle rather than in fields, so it is restored if
        // the fragment is recreated.
        final SearchIssueDialogFragment fragment = new SearchIssueDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_ISSUE_ID, issue.getIssueId());
        bundle.putBoolean(ARG_ISSUE_IS_PURCHASED, purchased);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Nothing is injected from the fragment component.
     */
    @Override
    protected void bindHost(@NonNull final FragmentComponent fragmentComponent) {
    }

    /**
     * Returns the issue ID.
     */
    public String getIssueId() {
        // Null until onCreate has read the arguments.
        return issueId;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Positive dismisses, negative cancels, which also notifies any cancel listener on the
        // dialog; other button codes are ignored.
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                dialogInterface.dismiss();
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                dialogInterface.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle from newInstance; without arguments getArguments returns null and
        // reading from it throws. A missing purchased flag reads as false.
        final Bundle bundle = getArguments();
        issueId = bundle.getString(ARG_ISSUE_ID);
        purchased = bundle.getBoolean(ARG_ISSUE_IS_PURCHASED, false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Runs after onCreate, so purchased already holds the argument value here.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogFragmentTheme);
        builder.setTitle(R.string.kiosk_search_issue_not_available_title);
        if (purchased) {
            builder.setMessage(R.string.kiosk_search_issue_not_available_download);
            builder.setPositiveButton(R.string.download, this);
        } else {
            builder.setMessage(R.string.kiosk_search_issue_not_available_purchase);
            builder.setPositiveButton(R.string.purchase, this);
        }
        builder.setNegativeButton(R.string.cancel, this);
        return builder.create();
    }
}
