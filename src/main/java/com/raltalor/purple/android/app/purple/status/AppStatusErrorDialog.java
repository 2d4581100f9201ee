/*
 * Dialog for the recoverable app status outcomes (locale changed, offline and unknown failure),
 * each shown with its own message and a retry button. The response code travels in the fragment
 * arguments as its enum ordinal: newInstance writes it and onCreate reads it back, so it survives
 * fragment recreation. Pressing retry reports result 1 to the host activity through
 * DialogResultListener.
 */
package com.raltalor.purple.android.app.purple.status;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.di.DialogResultListener;

/**
 * Handles {@link AppGuardResponseCode} errors.
 * <p>
 * {@link AppGuardResponseCode#UPDATE_REQUIRED}, {@link AppGuardResponseCode#FORBIDDEN} and
 * {@link AppGuardResponseCode#OK} are not handled by this dialog.
 */
public class AppStatusErrorDialog extends PurpleFragment {

    public static final String TAG = AppStatusErrorDialog.class.getSimpleName();

    private static final String ARG_RESPONSE_CODE = "ARG_RESPONSE_CODE";

    private AppGuardResponseCode responseCode;

    /**
     * Creates a new {@link AppStatusErrorDialog}.
     *
     * @param result The non-successful {@link AppStatusResult}.
     */
    @SuppressWarnings("WeakerAccess")
    public static AppStatusErrorDialog newInstance(AppStatusResult result) {
        final AppStatusErrorDialog fragment = new AppStatusErrorDialog();
        final Bundle args = new Bundle();
        // Stored as an ordinal, so the declaration order of AppGuardResponseCode must stay the
        // same between writing and reading the bundle.
        args.putInt(ARG_RESPONSE_CODE, result.getResponseCode().ordinal());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires construction through newInstance; otherwise getArguments() returns null here.
        final int responseCodeOrdinal = getArguments().getInt(ARG_RESPONSE_CODE);
        responseCode = AppGuardResponseCode.values()[responseCodeOrdinal];
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme);

        // UPDATE_REQUIRED, FORBIDDEN and OK are rejected, so showing this dialog for them throws
        // when the dialog is created.
        switch (responseCode) {
            case UPDATE_REQUIRED:
            case FORBIDDEN:
            case OK:
                throw new IllegalStateException();
            case LOCALE_CHANGED:
                builder.setMessage(PurpleResourceIds.app_status_locale_changed_android);
                addRetryButton(builder);
                break;
            case OFFLINE:
                builder.setMessage(PurpleResourceIds.app_status_offline_android);
                addRetryButton(builder);
                break;
            case UNKNOWN:
                builder.setMessage(PurpleResourceIds.app_status_request_failed_android);
                addRetryButton(builder);
                break;
            default:
                break;
        }
        return builder.create();
    }

    private void addRetryButton(AlertDialog.Builder builder) {
        builder.setPositiveButton(PurpleResourceIds.retry, (dialog, id) -> {
            final FragmentActivity activity = getActivity();
            // If the host activity does not implement DialogResultListener, the tap does nothing
            // and the dialog stays open. Otherwise the dialog reports result 1 and then dismisses
            // itself.
            if (activity instanceof DialogResultListener) {
                ((DialogResultListener) activity).onDialogResult(this, 1);
                dialog.dismiss();
            }
        });
    }

}
