/*
 * Shows a confirmation dialog for deleting one issue or preview and, on OK, deletes it through the
 * injected IssueRepository. newInstance packs the issue's identifier, display name and preview
 * flag into the fragment arguments. onCreateDialog reads them back to choose the texts and to look
 * the issue up again by identifier. bindHost injects the repository that the OK handler needs.
 * Only the identifier is kept, so the deletion acts on whatever the repository holds for it when
 * OK is tapped.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteIssueDialogFragment extends BaseKioskDialogFragment {

    private static final Logger logger = LoggerFactory.getLogger(DeleteIssueDialogFragment.class);

    private static final String ARG_ISSUE_ID = "ARG_ISSUE_ID";
    private static final String ARG_ISSUE_DISPLAY_NAME = "ARG_ISSUE_DISPLAY_NAME";
    private static final String ARG_PREVIEW_ISSUE = "ARG_PREVIEW_ISSUE";

    public static final String simpleName = DeleteIssueDialogFragment.class.getSimpleName();

    /**
     * Filled by bindHost through the injector and read inside the OK handler, so it must be set
     * before the button can be tapped.
     */
    IssueRepository issueRepository;

    KioskContext kioskManager;

    /**
     * Returns new instance of DeleteIssueDialogFragment.
     *
     * @param issue the {@link IssueBase} to delete
     * @return new instance of {@link DeleteIssueDialogFragment}
     */
    public static DeleteIssueDialogFragment newInstance(final IssueBase issue) {
        DeleteIssueDialogFragment f = new DeleteIssueDialogFragment();
        Bundle args = new Bundle();
        // Plain values are stored rather than the issue object, so the arguments can be kept and
        // restored when the fragment is recreated.
        args.putString(ARG_ISSUE_ID, issue.getIdentifier());
        boolean isPreviewIssue = issue instanceof PreviewIssue;
        // For a preview, its own name is not shown; the name of the issue it wraps is used
        // instead.
        String displayName = isPreviewIssue ? ((PreviewIssue) issue).getIssue().getDisplayName() : issue.getDisplayName();
        args.putString(ARG_ISSUE_DISPLAY_NAME, displayName);
        args.putBoolean(ARG_PREVIEW_ISSUE, isPreviewIssue);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final String issueId = getArguments().getString(ARG_ISSUE_ID);
        final String displayName = getArguments().getString(ARG_ISSUE_DISPLAY_NAME);
        final int titleId;
        final int messageId;
        // The flag written by newInstance picks the preview texts or the issue texts, and the
        // display name is filled into the chosen message as its format argument.
        if (getArguments().getBoolean(ARG_PREVIEW_ISSUE)) {
            titleId = PurpleResourceIds.delete_preview_title;
            messageId = PurpleResourceIds.delete_preview_message_android;
        } else {
            titleId = PurpleResourceIds.delete_issue_title;
            messageId = PurpleResourceIds.delete_issue_message_android;
        }

        // Ask for confirmation before deleting the issue
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), Styles.AlertDialogFragmentTheme);
        AlertDialog dialog = builder
                .setTitle(titleId)
                .setMessage(getString(messageId, displayName))
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> issueRepository.observeIssue(issueId)
                        .flatMap(issueBase -> {
                            // Only a full Issue goes through deleteIssueAndPreview; any other
                            // IssueBase goes through isMenuItemVisible. Both then continue with
                            // the same issue.
                            if (issueBase instanceof Issue) {
                                return issueRepository.deleteIssueAndPreview((Issue) issueBase)
                                        .andThen(Maybe.just(issueBase));
                            } else {
                                // Each deletion Completable is followed by the same issue, so the
                                // chain yields a value once deletion finishes; values that are not
                                // an Issue go through deleteIssue rather than
                                // deleteIssueAndPreview.
                                return issueRepository.deleteIssue(issueBase).andThen(Maybe.just(issueBase));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(issueBase -> logger.debug("Issue deleted"),
                                throwable -> {
                                    // On failure the identifier is logged and the dialog
                                    // dismissed. The completion callback also dismisses, and for a
                                    // Maybe it runs only when no issue was found; a successful
                                    // deletion only logs.
                                    logger.warn("Could not delete issue: {}", issueId, throwable);
                                    dialog1.dismiss();
                                },
                                dialog1::dismiss))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return dialog;

    }

    @Override
    protected void bindHost(final FragmentComponent host) {
        // Injects issueRepository and kioskManager from the fragment component.
        host.inject(this);
    }

}
