/*
 * Shows one issue or preview issue as a list item: a storytelling page shows its download state,
 * and the item starts the download or opens the issue on tap. The owner must call setStoryView
 * before bind, because bind loads the default page into that engine and registers for issue state
 * changes. When the engine reports onReady, and on every later state change for the bound issue
 * path, applyState maps the IssueState to a status page and a label through showStatus. Taps on
 * the download container and URL actions from the page both lead to startDownload or openIssue,
 * which report to the inherited listener.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.IssueStateListener;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.storytellingengine.android.StoryPageListener;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.StorytellingEngineListener;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.action.ActionUrlEventAction;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.scene.Scene;
import com.raltalor.purple.storytellingengine.android.widget.stage.Stage;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageEvent;

/**
 * View holder that shows a storytelling page with the download state of an issue or preview issue.
 */
public class IssuePreviewController extends PreviewViewHolder<IssueBase> implements StorytellingEngineListener, StoryPageListener, IssueStateListener, View.OnClickListener {

    private final ContentManager contentManager;

    private final ConnectivityMonitor connectivity;

    private final Context context;

    /**
     * Engine supplied through setStoryView. It stays null until then, and bind rejects that case.
     */
    StorytellingEngine storyView;

    private final ViewGroup storytellingContainer;

    /**
     * Hidden in the constructor; shown only once a status page has loaded or become ready in
     * showStatus, so the user never sees an empty download area.
     */
    final View downloadUiContainer;

    private final View downloadContainer;

    private final TextView downloadStateText;

    private final TextView previewText;

    /**
     * Issue last passed to bind; cleared by clearListener. onClick, onReady and
     * onIssueStateChanged read it.
     */
    private IssueBase currentIssue;

    public IssuePreviewController(View itemView, ContentManager contentManager, ConnectivityMonitor connectivity) {
        super(itemView);
        this.contentManager = contentManager;
        this.connectivity = connectivity;
        this.context = itemView.getContext();
        this.downloadUiContainer = ViewUtils.findView(itemView, ViewIds.container_download_ui);
        this.downloadUiContainer.setVisibility(View.INVISIBLE);
        this.storytellingContainer = ViewUtils.findView(itemView, ViewIds.container_storytelling);
        this.downloadContainer = ViewUtils.findView(itemView, ViewIds.container_download);
        this.downloadStateText = ViewUtils.findView(itemView, ViewIds.txt_preview_download_state);
        this.previewText = ViewUtils.findView(itemView, ViewIds.txt_preview);
        this.downloadContainer.setOnClickListener(this);
    }

    /**
     * Does nothing without a listener. When offline, it reports onNoConnection and switches to the
     * retry page right away, because no state change will arrive to do it.
     */
    private void startDownload() {
        if (listener == null) {
            return;
        }
        if (connectivity.isConnected()) {
            listener.onDownloadRequested(currentIssue);
        } else {
            listener.onNoConnection();
            showRetry();
        }
    }

    private void openIssue() {
        if (listener != null) {
            listener.onOpenRequested(currentIssue);
        }
    }

    /**
     * Each show method pairs a status page id loaded into the stage with the string resource put
     * in the state label.
     */
    private void showRetry() {
        showStatus("ppe_0D3F77D9-4419-4B9F-B2D7-29DA4EFBF125", PurpleResourceIds.error_tap_to_retry);
    }

    private void showExtracting() {
        showStatus("ppe_3A3B3280-D9B5-4A43-8B48-2C176809DFEB", PurpleResourceIds.extracting);
    }

    private void showTapToOpen() {
        showStatus("ppe_F23AF4CF-E87A-46E2-B85F-57837FB18232", PurpleResourceIds.tap_to_open);
    }

    private void showTapToDownload() {
        showStatus("ppe_AD345154-8986-40A9-A849-FEFB824D50A0", PurpleResourceIds.tap_to_download);
    }

    @Override
    public void clearListener() {
        super.clearListener();
        contentManager.removeIssueStateListener(this);
        currentIssue = null;
        listener = null;
    }

    public void setStoryView(StorytellingEngine storyView) {
        this.storyView = storyView;
        // Both -1 values equal ViewGroup.LayoutParams.MATCH_PARENT, so the engine view fills the
        // container.
        storytellingContainer.addView(storyView.getView(), -1, -1);
    }

    @Override
    public void onClick(View v) {
        // Reads the state fresh from the content manager instead of the last page shown. Only
        // CURRENT opens the issue; any other state, including queued or downloading, calls
        // startDownload.
        final IssueState state = contentManager.getIssueState(currentIssue);
        if (state == IssueState.CURRENT) {
            openIssue();
        } else {
            startDownload();
        }
    }

    private void showDownloading() {
        showStatus("ppe_AD345154-8986-40A9-A849-FEFB824D50A0", PurpleResourceIds.downloading);
    }

    @Override
    public void onReady(StorytellingEngine userData) {
        // The engine is ready only after bind's loadDefault, so this is the first point where a
        // status page can be loaded for the bound issue.
        final IssueState state = contentManager.getIssueState(currentIssue);
        applyState(state);
    }

    @Override
    public void handleAction(StorytellingAction action) {
        // Only URL event actions are handled; other action types and unknown URLs are ignored.
        if (!(action instanceof ActionUrlEventAction)) {
            return;
        }
        final ActionUrlEventAction eventAction = (ActionUrlEventAction) action;
        final String url = eventAction.getUrl();
        if ("pkapp://action/downloadPreviewIssue".equals(url)) {
            startDownload();
        } else if ("pkapp://action/openPreviewIssue".equals(url)) {
            openIssue();
        }
    }

    @Override
    public void onIssueStateChanged(String issueId, IssueState state) {
        // Events arrive for every issue, so only the one whose issue path matches the bound issue
        // updates this item.
        if (issueId.equals(currentIssue.getIssuePath())) {
            applyState(state);
        }
    }

    private void applyState(IssueState state) {
        // Example: DOWNLOAD_QUEUED and DOWNLOADING both show the downloading page. States with no
        // case here leave the current page as it is.
        switch (state) {
            case UNAVAILABLE:
            case OUTDATED:
            case DOWNLOAD_CANCELLED:
                showTapToDownload();
                break;
            case DOWNLOAD_QUEUED:
            case DOWNLOADING:
                showDownloading();
                break;
            case DOWNLOAD_FAILED:
                showRetry();
                break;
            case POST_PROCESSING:
                showExtracting();
                break;
            case CURRENT:
                showTapToOpen();
                break;
            default:
                break;
        }
    }

    private void showStatus(String pageId, @StringRes int stringId) {
        final Stage stage = storyView.getStage();
        // No stage yet, or a destroyed one: nothing is loaded and the label keeps its old text.
        if (stage == null || stage.getState() == AbstractWidgetController.WidgetState.DESTROYED) {
            return;
        }
        stage.load(pageId, new Stage.Listener() {
            @Override
            public void onPageReady() {
                downloadUiContainer.setVisibility(View.VISIBLE);
                storyView.start();
            }

            @Override
            public void onPageLoaded() {
                downloadUiContainer.setVisibility(View.VISIBLE);
                storyView.start();
            }
        });
        // The label changes at once, while the page and the container's visibility change only in
        // the stage callbacks.
        downloadStateText.setText(context.getString(stringId));
    }

    @Override
    public void onLoading(String url, StorytellingEngine userData) {
        // do nothing
    }

    @Override
    public void onLoadFailed(String errorMessage, Exception error) {
        // do nothing
    }

    @Override
    public void onStageChanged(StageEvent event) {
        // do nothing
    }

    @Override
    public void bind(IssueBase item) {
        // Precondition: setStoryView must run first; without it loadDefault would have no engine.
        if (storyView == null) {
            throw new AssertionError();
        }
        currentIssue = item;
        // Picks the label text by the concrete entity type. Any IssueBase that is not a
        // PreviewIssue is labelled as an issue.
        previewText.setText(item instanceof PreviewIssue ? PurpleResourceIds.preview : PurpleResourceIds.issue);
        storyView.loadDefault("page-8F8613EC-D0FF-4D7F-A9B3-A06D1D17F4F0.stxml");
        contentManager.addIssueStateListener(this);
    }

    @Override
    public void onSceneChanged(Scene scene) {
        // do nothing
    }

    @Override
    public void onRunning(StorytellingEngine userData) {
        // do nothing
    }

    @Override
    public void onPaused(StorytellingEngine userData) {
        // do nothing
    }

    @Override
    public void onResumed(StorytellingEngine userData) {
        // do nothing
    }

    @Override
    public void onDestroyed(StorytellingEngine userData) {
        // do nothing
    }
}
