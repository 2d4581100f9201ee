/*
 * Non-cancelable dialog that starts downloading one content package and shows its progress.
 * onCreate reads the package, id and progress flag from the arguments and restores any saved
 * DownloadDialogState; onCreateDialog inflates one of two layouts; onActivityCreated starts the
 * download. Between onStart and onStop the fragment is registered as a ContentManager listener.
 * The listener callbacks ignore other packages and route to updateForState, which sets the title
 * and buttons or dismisses, or to updateProgress, which sets speed, percentage and remaining time.
 */
package com.raltalor.purple.android.app.purple.connect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleFragment;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;

import io.reactivex.Single;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadProgressDialogFragment extends PurpleFragment implements ContentManagerListener {
    private static final Logger logger = LoggerFactory.getLogger(DownloadProgressDialogFragment.class);
    public static final String TAG = DownloadProgressDialogFragment.class.getSimpleName();
    /**
     * Chooses the layout with a determinate bar and a remaining-time view; when false,
     * remainingText is never assigned and stays null.
     */
    private boolean hasProgress;
    /**
     * Id taken from the arguments; every listener callback compares the reported package id with
     * this and ignores any mismatch.
     */
    private String contentId;
    /**
     * Starts as the package from the arguments and is replaced by the saved package when a
     * Downloading state is restored.
     */
    private ContentPackage contentPackage;
    ContentManager contentManager;
    /**
     * This field and the views below are assigned in onCreateDialog; the helpers that touch them
     * assume it has already run.
     */
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView bytesText;
    private TextView remainingText;
    /**
     * Restored in onCreate and written out in onSaveInstanceState; updateDialogState renders Idle
     * and Downloading the same way.
     */
    private DownloadDialogState state = DownloadDialogState.Idle.INSTANCE;

    /**
     * The bundle keys written here must match the ones read in onCreate, which rejects a missing
     * id or package.
     */
    public static DownloadProgressDialogFragment newInstance(ContentPackage contentPackage, String contentId, boolean hasProgress) {
        DownloadProgressDialogFragment fragment = new DownloadProgressDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("download_content_package", contentPackage);
        args.putString("download_content_id", contentId);
        args.putBoolean("download_has_progress", hasProgress);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts a download only from these states, DOWNLOAD_COMPLETE included; queued, in-progress
     * and post-processing states fall through, so recreating the activity during a running
     * download does not start it again.
     */
    private void startDownload() {
        switch (getPackageState()) {
            case UNAVAILABLE:
            case DOWNLOAD_CANCELLED:
            case INCOMPLETE:
            case DOWNLOAD_FAILED:
            case DOWNLOAD_COMPLETE:
                // getPackageState reports UNAVAILABLE for a null package, so this guard keeps a
                // null package away from startDownload.
                if (contentPackage != null) {
                    // Uses the package's existing storage path when the Optional is present,
                    // otherwise the internal storage path, then starts the download on the
                    // manager's scheduler. Any failure is logged and closes the dialog.
                    contentManager.getStoragePathForContentPackage(contentPackage.getId()).flatMap(path -> path.isPresent() ? Single.just(path.get()) : contentManager.getInternalStoragePath()).observeOn(contentManager.getScheduler()).subscribe(storagePath -> {
                        contentManager.startDownload(storagePath, contentPackage);
                    }, throwable -> {
                        logger.warn("Could not start download: {}", throwable.getMessage(), throwable);
                        dismiss();
                    });
                }
                break;
        }
    }

    /**
     * Idle and Downloading both render the live package state queried from contentManager. Error
     * shows the stored message, hides the bar and leaves only OK visible. Any other subclass
     * throws.
     */
    private void updateDialogState() {
        if (state instanceof DownloadDialogState.Idle || state instanceof DownloadDialogState.Downloading) {
            updateForState(getPackageState());
        } else if (state instanceof DownloadDialogState.Error) {
            dialog.setTitle(((DownloadDialogState.Error) state).getErrorMessage());
            progressBar.setVisibility(View.GONE);
            setPositiveButtonVisible(true);
            setCancelButtonVisible(false);
        } else {
            throw new IllegalStateException("Unknown state " + state);
        }
    }

    /**
     * Called from updateDialogState and updateForState, which run from onStart or later, after
     * onCreateDialog has built the dialog.
     */
    private void setCancelButtonVisible(boolean visible) {
        if (visible) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        } else {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }
    }

    private void setPositiveButtonVisible(boolean visible) {
        if (visible) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        }
    }

    public ContentPackage getContentPackage() {
        return contentPackage;
    }

    /**
     * Returns UNAVAILABLE for a null package; otherwise asks contentManager for the state by both
     * id and version.
     */
    public ContentPackageState getPackageState() {
        if (contentPackage == null) {
            return ContentPackageState.UNAVAILABLE;
        }
        return contentManager.getContentPackageState(contentPackage.getId(), contentPackage.getVersion());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation, including after recreation; the state switch in
        // startDownload decides whether a new download actually starts.
        startDownload();
    }

    @Override
    public void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object object) {
        // The listener receives events for every package, so only events whose id matches
        // contentId reach the UI.
        if (contentPackage.getId().equals(contentId)) {
            logger.debug("onContentPackageStateChanged[contentPackage={}, oldState={}, newState={}", contentPackage, oldState, newState);
            updateForState(newState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Preconditions.checkNotNull throws a NullPointerException, so a fragment created without
        // newInstance fails here rather than later.
        Preconditions.checkNotNull(arguments);
        Bundle args = arguments;
        String contentId = args.getString("download_content_id");
        Preconditions.checkNotNull(contentId);
        this.contentId = contentId;
        Parcelable contentPackage = args.getParcelable("download_content_package");
        Preconditions.checkNotNull(contentPackage);
        this.contentPackage = (ContentPackage) contentPackage;
        hasProgress = args.getBoolean("download_has_progress");
        // Restore the state written by onSaveInstanceState
        if (savedInstanceState != null && savedInstanceState.containsKey("download_state")) {
            String str = savedInstanceState.getString("download_state");
            // An unrecognised value leaves state at Idle; the Downloading branch also swaps
            // contentPackage for the copy saved with that state.
            switch (str) {
                case "Idle":
                    state = DownloadDialogState.Idle.INSTANCE;
                    break;
                case "Downloading":
                    Parcelable parcelable = savedInstanceState.getParcelable("content_package");
                    Preconditions.checkNotNull(parcelable);
                    this.contentPackage = (ContentPackage) parcelable;
                    state = new DownloadDialogState.Downloading(this.contentPackage);
                    break;
                case "Error":
                    String string = savedInstanceState.getString("error_message");
                    Preconditions.checkNotNull(string);
                    state = new DownloadDialogState.Error(string);
                    break;
                default:
                    break;
            }
        }
        // Back presses no longer close the dialog; it closes only through its buttons or a
        // dismiss() call.
        setCancelable(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The progress layout also has the remaining-time view; setMax(100) lets a percentage go
        // straight into setProgress.
        if (hasProgress) {
            dialogView = inflater.inflate(LayoutResources.fragment_download_progress_dialog, null, false);
            bytesText = (TextView) ViewUtils.findView(dialogView, ViewIds.txt_download_progress_bytes);
            remainingText = (TextView) ViewUtils.findView(dialogView, ViewIds.txt_download_progress_remaining);
            progressBar = (ProgressBar) ViewUtils.findView(dialogView, ViewIds.progress_download);
            progressBar.setMax(100);
        } else {
            dialogView = inflater.inflate(LayoutResources.fragment_download_no_progress_dialog, null, false);
            bytesText = (TextView) ViewUtils.findView(dialogView, ViewIds.txt_download_progress_bytes);
            progressBar = (ProgressBar) ViewUtils.findView(dialogView, ViewIds.progress_download);
        }
        // Both layouts start indeterminate; updateProgress turns this off only when a remaining
        // time is known.
        progressBar.setIndeterminate(true);
        // OK only closes the dialog. Cancel first asks contentManager to cancel the download by id
        // and version, then closes.
        dialog = new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme).setView(dialogView).setTitle(PurpleResourceIds.download_progress_dialog_default_status_android).setPositiveButton(PurpleResourceIds.ok, (dialogInterface, which) -> dialogInterface.cancel()).setNegativeButton(PurpleResourceIds.cancel, (dialogInterface, which) -> {
            if (contentPackage != null) {
                contentManager.cancelDownload(contentPackage.getId(), contentPackage.getVersion());
            }
            dialogInterface.cancel();
        }).create();
        // Touching outside the dialog does not close it either, in line with setCancelable(false).
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDownloadProgress(ContentPackage contentPackage, int percentageDone, long bytesPerSecond, long remainingSeconds) {
        if (contentPackage.getId().equals(contentId)) {
            logger.debug("onDownloadProgress[contentPackage={}, percentageDone={}, bytesPerSecond={}, remainingSeconds={}", contentPackage, Integer.valueOf(percentageDone), Long.valueOf(bytesPerSecond), Long.valueOf(remainingSeconds));
            // Passes true to ByteFormatter.progressPercentage here and false for the
            // post-processing callback below, with the same update path otherwise.
            updateProgress(ByteFormatter.progressPercentage(percentageDone, true), bytesPerSecond, remainingSeconds);
        }
    }

    @Override
    public void onPostProcessingProgress(ContentPackage contentPackage, int percentageDone, long bytesPerSecond, long remainingSeconds) {
        if (contentPackage.getId().equals(contentId)) {
            logger.debug("onPostProcessingProgress[contentPackage={}, percentageDone={}", contentPackage, Integer.valueOf(percentageDone));
            updateProgress(ByteFormatter.progressPercentage(percentageDone, false), bytesPerSecond, remainingSeconds);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys that onCreate reads back; Downloading also saves its package under
        // "content_package" and Error saves its message under "error_message".
        if (state instanceof DownloadDialogState.Idle) {
            outState.putString("download_state", "Idle");
        } else if (state instanceof DownloadDialogState.Downloading) {
            outState.putString("download_state", "Downloading");
            outState.putParcelable("content_package", ((DownloadDialogState.Downloading) state).getContentPackage());
        } else if (state instanceof DownloadDialogState.Error) {
            outState.putString("download_state", "Error");
            outState.putString("error_message", ((DownloadDialogState.Error) state).getErrorMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources res = getResources();
        // Looks up the platform title and divider views by resource name in the "android" package;
        // the null checks skip the purple tint when a view is not found.
        TextView textView = (TextView) ViewUtils.findView(getDialog(), res.getIdentifier("alertTitle", "id", "android"));
        Context context = getContext();
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(context, ColorResources.purple));
        }
        View titleDivider = ViewUtils.findView(getDialog(), res.getIdentifier("titleDivider", "id", "android"));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(ContextCompat.getColor(context, ColorResources.purple));
        }
        // Callbacks arrive only while the fragment is started; updateDialogState then catches up
        // on any change missed while stopped.
        contentManager.attachListener(this);
        updateDialogState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching here pairs with attachListener in onStart so the manager holds the listener
        // only while the fragment is started.
        contentManager.detachListener(this);
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * Queued, in-progress, post-processing and unavailable (shown as connecting) show Cancel only.
     * Cancelled or complete dismiss the dialog. Failed hides the progress views and shows OK only.
     * Any other state leaves the dialog unchanged.
     */
    private void updateForState(ContentPackageState state) {
        switch (state) {
            case DOWNLOAD_QUEUED:
                dialog.setTitle(PurpleResourceIds.download_progress_dialog_status_is_queued_android);
                setPositiveButtonVisible(false);
                setCancelButtonVisible(true);
                return;
            case DOWNLOAD_IN_PROGRESS:
                dialog.setTitle(PurpleResourceIds.download_progress_dialog_status_in_progress_android);
                setPositiveButtonVisible(false);
                setCancelButtonVisible(true);
                return;
            case DOWNLOAD_POST_PROCESSING:
                dialog.setTitle(PurpleResourceIds.download_progress_dialog_status_post_processing_android);
                setPositiveButtonVisible(false);
                setCancelButtonVisible(true);
                return;
            case UNAVAILABLE:
                dialog.setTitle(PurpleResourceIds.download_progress_dialog_status_connecting_android);
                setPositiveButtonVisible(false);
                setCancelButtonVisible(true);
                return;
            case DOWNLOAD_CANCELLED:
            case DOWNLOAD_COMPLETE:
                dismiss();
                return;
            case DOWNLOAD_FAILED:
                dialog.setTitle(PurpleResourceIds.download_progress_dialog_status_failed_android);
                progressBar.setVisibility(View.GONE);
                bytesText.setVisibility(View.GONE);
                // Only the progress layout has a remaining-time view
                if (remainingText != null) {
                    remainingText.setVisibility(View.GONE);
                }
                setPositiveButtonVisible(true);
                setCancelButtonVisible(false);
                return;
            default:
                return;
        }
    }

    /**
     * The speed text is updated on every call; the bar and remaining time change only in the
     * progress layout with a non-negative remaining time. For example, remainingSeconds 125 gives
     * "02:05" from formatElapsedTime, while -1 keeps the bar indeterminate.
     */
    private void updateProgress(int percentageDone, long bytesPerSecond, long remainingSeconds) {
        bytesText.setText(getString(PurpleResourceIds.download_progress_dialog_download_speed_android, ByteFormatter.format(bytesPerSecond)));
        // The hasProgress check also keeps the code away from remainingText, which is null in the
        // no-progress layout.
        if (hasProgress && remainingSeconds >= 0) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(percentageDone);
            remainingText.setText(getString(PurpleResourceIds.download_progress_dialog_remaining_time_android, DateUtils.formatElapsedTime(remainingSeconds)));
        }
    }
}
