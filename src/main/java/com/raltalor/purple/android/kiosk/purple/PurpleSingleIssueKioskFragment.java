/*
 * Shows one issue as the whole kiosk: it takes the first issue of the first publication and, if
 * that issue is already downloaded, opens it in the reader and finishes the activity. Otherwise it
 * shows a popup that offers the download or update, asks to confirm a download without Wi-Fi,
 * tracks download progress, or reports offline, empty-kiosk and error states. Each event (kiosk
 * update, content package state change, network change, button click) changes flags or the issue
 * state in the nested SingleIssueState and then calls updateUi, which picks the popup and buttons
 * through this fragment's protected show/hide helpers. Views are bound in onViewCreated and
 * released in releaseViews; updateUi needs them bound and must run on the main thread. Listeners
 * are registered in onStart and removed in onStop.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.kiosk.purple.search.SearchContext;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.AppMenuLockable;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.KioskContextProvider;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

import io.reactivex.Observable;

import java.util.BitSet;
import java.util.EnumSet;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment showing a single issue as kiosk.
 */
public class PurpleSingleIssueKioskFragment extends BasePurpleKioskFragment implements KioskManager.KioskEventListener, View.OnClickListener, ContentManagerListener, KioskIssueInfoView.DownloadConfirmationCallback {

    private static final Logger log = LoggerFactory.getLogger(PurpleSingleIssueKioskFragment.class);

    /**
     * Container to hold all progress bar related UI components
     */
    protected ViewGroup progressContainer;

    /**
     * Container to show the popup
     */
    protected ViewGroup popupContainer;

    /**
     * TextView to display the popup title
     */
    protected TextView popupTitleView;

    /**
     * TextView to display the popup content
     */
    protected TextView popupContentView;

    /**
     * Textview to display issue pages and size.
     */
    protected TextView pagesAndSizeView;

    /**
     * Button to skip a new update
     */
    protected Button skipUpdateButton;

    /**
     * Info view
     */
    protected KioskIssueInfoView issueInfoView;

    /**
     * Button to control the issue
     */
    protected Button issueControlButton;

    /**
     * ImageView to show the state icon
     */
    protected ImageView iconView;

    /**
     * ProgressBar to display current downloading progress
     */
    protected ProgressBar progressBar;

    /**
     * Button to confirm the download
     */
    protected Button confirmDownloadButton;

    /**
     * Button to cancel the download
     */
    protected Button cancelDownloadButton;

    /**
     * Button to retry
     */
    protected Button retryButton;

    /**
     * Issue shown on this screen, set by handleIssue; it stays null until the first successful
     * load, and while it is null openIssueReader and onContentPackageStateChanged do nothing.
     */
    @Nullable
    private Issue currentIssue;

    KioskDataSource kioskSyncHelper;

    /**
     * Download held back by requestConfirmation until the user taps confirm (the action is posted)
     * or cancel (the action is dropped); a later request replaces it.
     */
    @Nullable
    private Runnable pendingDownloadAction;

    /**
     * Built with this fragment so that updateUi can call back into the protected helpers below.
     */
    private final SingleIssueState state = new SingleIssueState(this);

    /**
     * Loads the first issue of the first publication of the kiosk.
     */
    @SuppressLint("CheckResult")
    private void loadSingleIssue() {
        // The kiosk observable is flattened into its publications, and firstOrError takes the
        // first one; the first issue of that publication is then taken. If there is no
        // publication, or the first publication has no issues, firstOrError fails with
        // NoSuchElementException even when a later publication has issues.
        issueRepository.getKiosk().flatMap(
                catalog -> Observable.fromIterable(catalog.getPublications())
        ).firstOrError().flatMap(
                publication -> Observable.fromIterable(publication.getIssues()).firstOrError()
        ).subscribe(
                issue -> {
                    // Clearing the empty and error flags first is needed because updateUi ranks
                    // them above every download state; if they stayed set, the no-content popup
                    // would hide the loaded issue.
                    state.clearErrorFlags();
                    state.updateUi();
                    handleIssue(issue);
                },
                error -> {
                    log.error("Error loading single issue kiosk", error);
                    // An empty kiosk and a failed load show the same popup, but only the empty
                    // case sets FLAG_KIOSK_EMPTY.
                    if (error instanceof NoSuchElementException) {
                        state.setNoContent();
                    } else {
                        state.setErrorFlag();
                    }
                    state.updateUi();
                }
        );
    }

    /**
     * Open the current issue reader
     */
    private void openIssueReader() {
        // This repository listener is removed before leaving, so kiosk events stop reaching a
        // screen that is about to finish. The host activity must implement KioskContextProvider,
        // or the cast below fails.
        if (currentIssue != null) {
            issueRepository.removeListener(this);
            // The reader gets the issue bundle, with the issue metadata added under
            // EXTRA_CONTENT_METADATA, and is opened by the issue's path, version and display name.
            Bundle issueArguments = IssueUtils.createIssueBundle((IssueBase) currentIssue, (Integer) null, true);
            issueArguments.putBundle(
                    "EXTRA_CONTENT_METADATA",
                    IssueUtils.createIssueInfoBundle((IssueBase) currentIssue)
            );
            ((KioskContextProvider) getActivity()).getKioskContext().openPage(currentIssue.getIssuePath(), currentIssue.getVersion(), currentIssue.getDisplayName2(), issueArguments);
            // Closes the host activity once the reader has been requested, so the user leaves this
            // screen.
            getActivity().finish();
        }
    }

    private void refreshIssueState() {
        // The offline flag follows connectivity on every call. updateUi ranks it above every other
        // state unless a download failure is flagged, so losing the connection replaces any popup
        // except the failure popup.
        if (!connectivityMonitor.isConnected()) {
            state.setOfflineFlag();
        } else {
            state.clearOfflineCheckFlag();
        }
        state.updateUi();
    }

    @Override
    public void onDownloadComplete() {
        // Only the kiosk empty and error flags are cleared here; the download flags are changed by
        // onContentPackageStateChanged.
        state.clearErrorFlags();
        state.updateUi();
    }

    @Override
    public boolean isConfirmationAvailable() {
        // True only when connected but not on Wi-Fi: mobile data gives true, while Wi-Fi and
        // offline both give false. Requires connectivityMonitor to be a ConnectivityService, or
        // the cast fails.
        return connectivityMonitor.isConnected() && !((ConnectivityService) connectivityMonitor).isWifiConnected();
    }

    @Override
    public void onConnectionLost() {
        // The base class handles the event first, then the offline flag is recomputed and the UI
        // redrawn.
        super.onConnectionLost();
        refreshIssueState();
    }

    @Override
    protected void setComponent(FragmentComponent fragmentComponent) {
        // Injection fills the injected fields this screen uses, such as the issue repository,
        // content manager and connectivity monitor.
        fragmentComponent.inject(this);
    }

    @Override
    protected void releaseViews() {
        // Drops the view references bound in onViewCreated. After this, the show/hide helpers and
        // updateUi must not run until the view is created again, because they use these fields
        // without null checks.
        this.progressContainer = null;
        this.popupContainer = null;
        this.popupTitleView = null;
        this.popupContentView = null;
        this.pagesAndSizeView = null;
        if (this.issueInfoView != null) {
            this.issueInfoView.setDownloadConfirmationCallback(this);
            this.issueInfoView = null;
        }
        this.iconView = null;
        this.progressBar = null;
        if (this.skipUpdateButton != null) {
            this.skipUpdateButton.setOnClickListener(this);
            this.skipUpdateButton = null;
        }
        this.issueControlButton = null;
        if (this.cancelDownloadButton != null) {
            this.cancelDownloadButton.setOnClickListener(this);
            this.cancelDownloadButton = null;
        }
        if (this.confirmDownloadButton != null) {
            this.confirmDownloadButton.setOnClickListener(this);
            this.confirmDownloadButton = null;
        }
        if (this.retryButton != null) {
            this.retryButton.setOnClickListener(this);
            this.retryButton = null;
        }
    }

    protected void hidePagesInfo() {
        this.pagesAndSizeView.setVisibility(View.GONE);
    }

    protected void showIconResource(int resourceId) {
        // The progress bar is hidden so that an icon popup shown after the downloading state never
        // keeps its spinner.
        this.progressBar.setVisibility(View.GONE);
        this.iconView.setVisibility(View.VISIBLE);
        this.iconView.setImageResource(resourceId);
    }

    protected void retryKioskSync() {
        // Nothing is returned here; the screen reloads only when the repository later calls
        // onKioskUpdated on this listener, and a failure arrives through onError.
        issueRepository.updateKiosk();
    }

    protected void setPopupContentText(int resourceId) {
        this.popupContentView.setText(resourceId);
    }

    protected void hideAllButtons() {
        // updateUi calls this first, so that each branch shows only the buttons it needs.
        this.issueControlButton.setVisibility(View.GONE);
        this.skipUpdateButton.setVisibility(View.GONE);
        this.cancelDownloadButton.setVisibility(View.GONE);
        this.confirmDownloadButton.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
    }

    protected void setPopupTitleText(int resourceId) {
        this.popupTitleView.setText(resourceId);
    }

    protected void showCancelAndConfirm() {
        this.cancelDownloadButton.setVisibility(View.VISIBLE);
        this.confirmDownloadButton.setVisibility(View.VISIBLE);
    }

    protected void showProgressBar() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    protected void showIssueControlButton() {
        this.issueControlButton.setVisibility(View.VISIBLE);
    }

    protected void showPagesInfo() {
        this.pagesAndSizeView.setVisibility(View.VISIBLE);
    }

    protected void showPopup() {
        // showPopup and hidePopup are exact opposites: one of the popup container and the progress
        // container is always visible and the other is gone.
        this.progressContainer.setVisibility(View.GONE);
        this.popupContainer.setVisibility(View.VISIBLE);
    }

    protected void hidePopup() {
        this.progressContainer.setVisibility(View.VISIBLE);
        this.popupContainer.setVisibility(View.GONE);
    }

    protected void showRetryButton() {
        this.retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The saved flags and issue state are restored before refreshIssueState draws them. Views
        // already exist here because onViewCreated runs earlier in the fragment lifecycle.
        super.onActivityCreated(savedInstanceState);
        state.restoreState(savedInstanceState);
        refreshIssueState();
    }

    @Override
    public void onClick(View v) {
        // Only the skip, confirm, cancel and retry buttons register this listener in
        // onViewCreated; any other id is ignored.
        int id = v.getId();
        if (id == ViewIds.btn_skip_update) {
            // Skipping records the current time under pref_last_single_issue_kiosk_check, then
            // opens the current issue without downloading the update.
            persistentDataStore.putLong(getString(PurpleResourceIds.pref_last_single_issue_kiosk_check), System.currentTimeMillis());
            openIssueReader();
        } else if (id == ViewIds.btn_confirm_download) {
            // The confirm flag is cleared and the UI redrawn before the download runs. The action
            // is posted to run after this click on the UI thread, and it is cleared so that a
            // second tap cannot start it twice.
            state.clearConfirmFlag();
            state.updateUi();
            // trigger the pending download action
            if (pendingDownloadAction != null) {
                v.post(pendingDownloadAction);
                pendingDownloadAction = null;
            }
        } else if (id == ViewIds.btn_cancel_download) {
            // Cancel clears the confirm and both download flags and drops the action, so updateUi
            // falls back to the prompt for issueState, such as the download or update popup.
            state.clearConfirmFlag();
            state.resetDownloadFlags();
            state.updateUi();
            pendingDownloadAction = null;
        } else if (id == ViewIds.btn_retry) {
            retryKioskSync();
        }
    }

    @Override
    protected void saveState(Bundle state) {
        // do nothing
    }

    /**
     * Handle package changes based on content management events
     */
    @Override
    public void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState previousState, ContentPackageState currentState, Object arg) {

        // only consider changes of the current package
        if (currentIssue == null || !contentPackage.getId().equals(currentIssue.getIssuePath())) {
            return;
        }
        // Maps content package states onto the download flags; any state not listed leaves the
        // flags unchanged and does not redraw.
        switch (currentState) {
            case DOWNLOAD_QUEUED:
                // The size text is cleared when the download is queued, because the progress
                // callbacks then write percentages into the same view.
                pagesAndSizeView.setText("");
                state.setDownloading();
                state.updateUi();
                break;
            case DOWNLOAD_POST_PROCESSING:
            case DOWNLOAD_IN_PROGRESS:
                state.setDownloading();
                state.updateUi();
                break;
            case DOWNLOAD_CANCELLED:
                // Cancelling clears both download flags, so the screen returns to the download or
                // update prompt for issueState.
                state.resetDownloadFlags();
                state.updateUi();
                break;
            case DOWNLOAD_FAILED:
                // The downloading flag is cleared and the failed flag set; updateUi then shows the
                // failure popup with the issue control button.
                state.setDownloadFailed();
                state.updateUi();
                break;
            case DOWNLOAD_COMPLETE:
                // The flags are cleared and the issue marked available, so updateUi hides the
                // popup; openIssueReader then opens the reader and finishes the activity.
                state.clearDownloadFlags();
                state.setAvailable();
                state.updateUi();
                openIssueReader();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        return inflater.inflate(LayoutResources.fragment_single_issue, container, false);
    }

    @Override
    public void onDestroy() {
        // The repository listener is also removed in onStop and in openIssueReader, so this is a
        // repeated removal on the normal path.
        issueRepository.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // issueInfoView must still be bound here, because release is called without a null check
        // before the base class tears down the view.
        this.issueInfoView.release();
        super.onDestroyView();
    }

    @Override
    public void onDownloadProgress(ContentPackage contentPackage, int progress, long bytesDownloaded, long totalBytes) {
        // Both progress callbacks write the percent as "... N%" into the size view; for example, a
        // percent of 42 gives "... 42%". They differ only in the boolean passed to toPercent.
        int percent = ByteFormatter.toPercent(progress, true);
        pagesAndSizeView.setText(String.format("... %d%%", percent));
    }

    @Override
    public void onPostProcessingProgress(ContentPackage contentPackage, int progress, long bytesDownloaded, long totalBytes) {
        int percent = ByteFormatter.toPercent(progress, false);
        pagesAndSizeView.setText(String.format("... %d%%", percent));
    }

    @Override
    public void onResume() {
        // The app menu is locked if the activity supports it, the action bar is hidden and the
        // status bar takes the splash color.
        super.onResume();
        if (getActivity() instanceof AppMenuLockable) {
            ((AppMenuLockable) getActivity()).lockAppMenu();
        }
        AppCompatActivity activity = ActivityResolver.getAppCompatActivity(this);
        ActionBar actionBar = activity.getSupportActionBar();
        applySplashStatusBar(activity);
        if (actionBar != null) {
            actionBar.hide();
        }
        // The known issue is checked again on each resume, so a download that finished while the
        // screen was paused opens the reader, and any other state change is redrawn.
        if (currentIssue != null) {
            handleIssue(currentIssue);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the issue state name and the flag BitSet, which restoreState reads back in
        // onActivityCreated.
        state.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Package and kiosk events arrive only between onStart and onStop. loadSingleIssue is
        // called only from onKioskUpdated, so an issue appears only after the repository reports a
        // kiosk update to this listener.
        this.contentManager.addContentListener(this);
        issueRepository.addListener(this);
    }

    @Override
    public void onStop() {
        // Listeners are removed in the reverse order of their registration in onStart.
        issueRepository.removeListener(this);
        this.contentManager.removeContentListener(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds every view that the helpers and updateUi use. Click listeners are set on the skip,
        // cancel, confirm and retry buttons but not on the issue control button, and the info view
        // gets this fragment as its download confirmation callback.
        this.progressContainer = ViewUtils.findView(view, ViewIds.container_progress);
        this.popupContainer = ViewUtils.findView(view, ViewIds.container_popup);
        this.popupTitleView = ViewUtils.findView(view, ViewIds.txt_popup_title);
        this.popupContentView = ViewUtils.findView(view, ViewIds.txt_popup_content);
        this.pagesAndSizeView = ViewUtils.findView(view, ViewIds.txt_issue_pages_and_size);
        this.issueInfoView = ViewUtils.findView(view, ViewIds.view_issue_info);
        this.issueInfoView.setDownloadConfirmationCallback(this);
        this.iconView = ViewUtils.findView(view, ViewIds.img_icon);
        this.progressBar = ViewUtils.findView(view, ViewIds.progress_downloading);
        IssueUtils.applyProgressColor(progressBar);
        this.skipUpdateButton = ViewUtils.findView(view, ViewIds.btn_skip_update);
        this.skipUpdateButton.setOnClickListener(this);
        this.issueControlButton = ViewUtils.findView(view, ViewIds.btn_issue_control);
        this.cancelDownloadButton = ViewUtils.findView(view, ViewIds.btn_cancel_download);
        this.cancelDownloadButton.setOnClickListener(this);
        this.confirmDownloadButton = ViewUtils.findView(view, ViewIds.btn_confirm_download);
        this.confirmDownloadButton.setOnClickListener(this);
        this.retryButton = ViewUtils.findView(view, ViewIds.btn_retry);
        this.retryButton.setOnClickListener(this);
    }

    private void handleIssue(Issue issue) {
        // IssueState in this method is the imported kiosk type, not the nested
        // SingleIssueState.IssueState. A downloaded issue is marked available and opened directly,
        // without updateUi, because openIssueReader finishes the activity.
        log.debug("handleIssue[issue={}]", issue);
        this.currentIssue = issue;
        if (this.contentManager.isIssueDownloaded(issue)) {
            state.setAvailable();
            openIssueReader();
        } else {

            // States which mean that the issue is currently downloading
            EnumSet<IssueState> downloadingStates = EnumSet.of(
                    IssueState.DOWNLOADING,
                    IssueState.DOWNLOAD_QUEUED,
                    IssueState.POST_PROCESSING
            );

            // The formatted content length fills the size view until progress callbacks replace it
            // with percentages.
            pagesAndSizeView.setText(ByteFormatter.formatSize(issue.getContentLength()));
            IssueState issueState = this.contentManager.getIssueState(issue);
            // OUTDATED maps to NEEDS_UPDATE without touching the download flags. A downloading,
            // queued or post-processing state sets the downloading flag and UNAVAILABLE; every
            // other state gives UNAVAILABLE alone.
            if (issueState == IssueState.OUTDATED) {
                state.setNeedsUpdate();
            } else {
                if (downloadingStates.contains(issueState)) {
                    state.setDownloading();
                    state.setUnavailable();
                } else {
                    state.setUnavailable();
                }
            }
            // The info view shows the issue in single-issue mode with this fragment as its
            // confirmation callback, and then the popup is redrawn.
            issueInfoView.displayIssueInMode(issue, this, KioskIssueInfoView.DisplayMode.SINGLE_ISSUE);
            state.updateUi();
        }
    }

    @Override
    public void onError(KioskManager.ErrorType errorType, Exception error, Catalog currentKiosk) {
        // Any sync error sets the kiosk error flag, which gives the no-content popup with a retry
        // button. The flag is cleared again only by a successful loadSingleIssue or by
        // onDownloadComplete.
        log.warn("onKioskSyncError[errorType={}, error={}, currentKiosk={}]", errorType, error, currentKiosk);
        state.setErrorFlag();
        state.updateUi();
    }

    @Override
    public void onKioskUpdated(Catalog catalog) {
        // The catalog argument is not used; the issue is loaded again from the repository.
        loadSingleIssue();
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        super.onNetworkChanged(networkType);
        // The base class handles the change first, then the offline flag is recomputed.
        refreshIssueState();
    }

    @Override
    public void onLoadStarted() {
        // not using this
    }

    @Override
    public void onLoadFinished() {
        // not using this
    }

    @Override
    public void requestConfirmation(Runnable action) {
        // The failed flag is cleared because updateUi ranks the failure popup above the Wi-Fi
        // prompt and would otherwise hide it. The action waits in pendingDownloadAction until the
        // user confirms or cancels.
        state.setConfirmFlag();
        state.clearFailedFlag();
        pendingDownloadAction = action;
        state.updateUi();
    }

    protected void showSkipButton() {
        skipUpdateButton.setVisibility(View.VISIBLE);
    }

    public void onChildFragmentAttached(Fragment childFragment) {
        // we use our own issue info view here so we do not need any child fragment
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applySplashStatusBar(AppCompatActivity activity) {
        // Setting the status bar color needs API 21; on older versions the status bar is left as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), ColorResources.splash_background_color));
        }
    }

    @Override
    public void onReset() {
        // do nothing
    }

    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        // Returns no action bar configuration; onResume hides the action bar anyway.
        return null;
    }

    /**
     * Searches started from this screen are not narrowed to a publication or issues.
     */
    @Override
    public SearchContext getKiosk() {
        return null;
    }

    /**
     * Holds the issue state and a BitSet of flags for the fragment it is built with. updateUi
     * checks them in a fixed priority: offline (unless a download failed), then empty or error,
     * then download failed, then confirm, then downloading, and finally the issue state.
     */
    static class SingleIssueState {

        /**
         * UNKNOWN is the starting value. UNKNOWN and AVAILABLE both hide the popup, while
         * UNAVAILABLE and NEEDS_UPDATE each show their own prompt.
         */
        protected enum IssueState {
            UNKNOWN,
            UNAVAILABLE,
            NEEDS_UPDATE,
            AVAILABLE,
        }

        /**
         * Bit positions within flags. The BitSet is saved to the bundle as it is, so renumbering
         * these would change what a restored state means.
         */
        private static final int FLAG_CHECKING_OFFLINE = 0;
        private static final int FLAG_DOWNLOADING = 1;
        private static final int FLAG_CONFIRM = 2;
        private static final int FLAG_DOWNLOAD_FAILED = 3;
        private static final int FLAG_KIOSK_ERROR = 4;
        private static final int FLAG_KIOSK_EMPTY = 5;

        private IssueState issueState;
        /**
         * BitSet to hold state-related booleans
         */
        private BitSet flags;

        private final PurpleSingleIssueKioskFragment fragment;

        SingleIssueState(PurpleSingleIssueKioskFragment fragment) {
            this.fragment = fragment;
            this.issueState = IssueState.UNKNOWN;
            // Six is only a size hint, one bit for each flag; a BitSet grows if needed.
            this.flags = new BitSet(6);
        }

        /**
         * Make sure the UI is always updated from main UI thread.
         */
        private static void ensureMainThread() {
            // we assume that the main thread is the UI thread
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // The main looper is compared with the current thread's looper; a background
                // thread without a looper has a null looper, so it throws as well.
                throw new IllegalStateException("updateUi must be called from main UI thread, but was " + Thread.currentThread());
            }
        }

        /**
         * Restores the state of this class based on a given state.
         *
         * @param state previously saved state
         */
        public void restoreState(@Nullable Bundle state) {
            // A null bundle, as on first creation, keeps UNKNOWN and empty flags. A missing key
            // keeps the current value, and an unknown enum name makes valueOf throw
            // IllegalArgumentException.
            if (state == null) {
                return;
            }
            if (state.containsKey("STATE_ISSUE_STATE")) {
                issueState = IssueState.valueOf(state.getString("STATE_ISSUE_STATE"));
            }
            if (state.containsKey("STATE_FLAGS")) {
                flags = (BitSet) state.getSerializable("STATE_FLAGS");
            }
        }

        /**
         * Saves the current state of this class.
         *
         * @param state empty state to be able to restore it later
         */
        public void saveState(@NonNull Bundle state) {
            // Stores the enum by name so that restoreState can rebuild it with valueOf.
            state.putString("STATE_ISSUE_STATE", issueState.name());
            state.putSerializable("STATE_FLAGS", this.flags);
        }

        /**
         * Clears the current confirmation flag.
         */
        public void clearConfirmFlag() {
            flags.clear(FLAG_CONFIRM);
        }

        /**
         * Clears the offline flag.
         */
        public void clearOfflineCheckFlag() {
            flags.clear(FLAG_CHECKING_OFFLINE);
        }

        /**
         * If download failed we want to have the download failed flag and be
         * able to start a new download.
         */
        public void setDownloadFailed() {
            flags.clear(FLAG_DOWNLOADING);
            flags.set(FLAG_DOWNLOAD_FAILED);
        }

        /**
         * Clears the downloading and download failed flags.
         */
        public void clearDownloadFlags() {
            flags.clear(FLAG_DOWNLOADING);
            flags.clear(FLAG_DOWNLOAD_FAILED);
        }

        /**
         * Just the most simple downloading state.
         */
        public void setDownloading() {
            // The failed flag is cleared because it ranks above downloading in updateUi; without
            // this, a restarted download would still show the failure popup.
            flags.set(FLAG_DOWNLOADING);
            flags.clear(FLAG_DOWNLOAD_FAILED);
        }

        /**
         * This will set an empty state for when a kiosk contains no content.
         */
        public void setNoContent() {
            // Only clearErrorFlags resets this bit; clearErrorFlag leaves it set.
            flags.set(FLAG_KIOSK_EMPTY);
        }

        /**
         * This flags an unexpected error while loading content.
         */
        public void setErrorFlag() {
            flags.set(FLAG_KIOSK_ERROR);
        }

        /**
         * This shows that our single issue is available (on disk).
         */
        public void setAvailable() {
            this.issueState = IssueState.AVAILABLE;
        }

        /**
         * This state shows that an update is needed (for download).
         */
        public void setNeedsUpdate() {
            this.issueState = IssueState.NEEDS_UPDATE;
        }

        /**
         * This shows that our single issue is unavailable (on disk).
         */
        public void setUnavailable() {
            this.issueState = IssueState.UNAVAILABLE;
        }

        /**
         * This only clears the error flag.
         */
        public void clearErrorFlag() {
            flags.clear(FLAG_KIOSK_ERROR);
        }

        /**
         * This requires confirmation of the user for downloads.
         */
        public void setConfirmFlag() {
            flags.set(FLAG_CONFIRM);
        }

        /**
         * Sets the offline flag.
         */
        public void setOfflineFlag() {
            flags.set(FLAG_CHECKING_OFFLINE);
        }

        /**
         * This resets all error relevant flags.
         */
        public void clearErrorFlags() {
            flags.clear(FLAG_KIOSK_EMPTY);
            flags.clear(FLAG_KIOSK_ERROR);
        }

        /**
         * Updates the fragment's views from the current state; must be called from the main thread.
         */
        public void updateUi() {

            // Example: with the downloading and confirm bits set and nothing else, the confirm
            // branch wins and shows the Wi-Fi prompt with cancel and confirm buttons. With the
            // offline and failed bits set, the offline branch is skipped, and with no kiosk error
            // the failure popup appears.
            ensureMainThread();

            // hide all buttons
            fragment.hideAllButtons();

            // A failed download is excluded so that its popup, with the issue control button,
            // stays visible while the device is offline.
            if (flags.get(FLAG_CHECKING_OFFLINE) && !flags.get(FLAG_DOWNLOAD_FAILED)) {
                fragment.showPopup();
                fragment.setPopupTitleText(PurpleResourceIds.single_issue_offline_title);
                fragment.setPopupContentText(PurpleResourceIds.single_issue_offline_message);
                fragment.showIconResource(DrawableIds.ic_no_connection);
                fragment.hidePagesInfo();

            } else {

                // An empty kiosk and a load error share one popup; retry calls retryKioskSync.
                if (flags.get(FLAG_KIOSK_EMPTY) || flags.get(FLAG_KIOSK_ERROR)) {
                    fragment.showPopup();
                    fragment.setPopupTitleText(PurpleResourceIds.single_issue_no_content_title);
                    fragment.setPopupContentText(PurpleResourceIds.single_issue_no_content_message);
                    fragment.showIconResource(DrawableIds.ic_error);
                    fragment.hidePagesInfo();
                    fragment.showRetryButton();

                } else {

                    if (flags.get(FLAG_DOWNLOAD_FAILED)) {
                        fragment.showPopup();
                        fragment.setPopupTitleText(PurpleResourceIds.single_issue_download_failed_title);
                        fragment.setPopupContentText(PurpleResourceIds.single_issue_download_failed_message);
                        fragment.showIconResource(DrawableIds.ic_error);
                        fragment.hidePagesInfo();
                        fragment.showIssueControlButton();

                    } else {

                        // The confirm prompt sets in after requestConfirmation has cleared the
                        // failed flag.
                        if (flags.get(FLAG_CONFIRM)) {
                            fragment.showPopup();
                            fragment.setPopupTitleText(PurpleResourceIds.single_issue_no_wifi_title);
                            fragment.setPopupContentText(PurpleResourceIds.single_issue_no_wifi_message);
                            fragment.showIconResource(DrawableIds.ic_wifi);
                            fragment.hidePagesInfo();
                            fragment.showCancelAndConfirm();

                        } else {

                            if (flags.get(FLAG_DOWNLOADING)) {
                                fragment.showPopup();
                                fragment.setPopupTitleText(PurpleResourceIds.single_issue_downloading_title);
                                fragment.setPopupContentText(PurpleResourceIds.single_issue_downloading_message);
                                // This branch sets no icon; the size view shows the percentages
                                // written by the progress callbacks.
                                fragment.showProgressBar();
                                fragment.showPagesInfo();
                                fragment.showIssueControlButton();

                            } else {

                                // Reached only when no flag applies; the popup then depends on
                                // issueState alone.
                                switch (issueState) {
                                    case UNAVAILABLE:
                                        fragment.showPopup();
                                        fragment.setPopupTitleText(PurpleResourceIds.single_issue_download_title);
                                        fragment.setPopupContentText(PurpleResourceIds.single_issue_download_message);
                                        fragment.showIconResource(DrawableIds.ic_download);
                                        fragment.showPagesInfo();
                                        fragment.showIssueControlButton();
                                        break;

                                    case NEEDS_UPDATE:
                                        fragment.showPopup();
                                        fragment.setPopupTitleText(PurpleResourceIds.single_issue_update_title);
                                        fragment.setPopupContentText(PurpleResourceIds.single_issue_update_message);
                                        fragment.showIconResource(DrawableIds.ic_update);
                                        fragment.showPagesInfo();
                                        fragment.showIssueControlButton();
                                        // The skip button is offered only when an update is
                                        // available, so the outdated issue can be opened as it is.
                                        fragment.showSkipButton();
                                        break;

                                    case UNKNOWN:
                                    case AVAILABLE:
                                        // For UNKNOWN and AVAILABLE the popup is hidden and the
                                        // progress container is shown.
                                        fragment.hidePopup();
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        public void clearFailedFlag() {
            // Used by requestConfirmation so that the Wi-Fi prompt is not hidden by an earlier
            // failure.
            flags.clear(FLAG_DOWNLOAD_FAILED);
        }

        public void resetDownloadFlags() {
            // Clears the same two bits as clearDownloadFlags; the cancel click and the cancelled
            // package state call this one.
            flags.clear(FLAG_DOWNLOADING);
            flags.clear(FLAG_DOWNLOAD_FAILED);
        }
    }
}
