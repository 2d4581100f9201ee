/*
 * Shows an issue's info above its preview and keeps both in step with download state. The issue
 * loads on a background thread once the view exists. showIssue then fills the info view, gives the
 * adapter the issue's state and calls showPreview, which either offers the preview for download or
 * reads its content bundle and lists its navigation. As a content manager listener, the fragment
 * updates the adapter as states change and lists the contents once the preview finishes
 * downloading. releaseViews undoes everything that onViewCreated sets up: the subscriptions, the
 * listener, the info view and the adapter.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.purple.R;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.IssueStateListener;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskIssueInfoView;
import com.raltalor.purple.android.kiosk.purple.OfflineDialogFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;

import de.veltelio.carusmusic.resources.ViewIds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The details of one issue in {@link KioskIssuePreviewActivity}: the issue info (download, open or
 * purchase through {@link KioskIssueInfoView} in PREVIEW mode) above the issue's preview. The
 * preview is offered for download first; once it is on the device its table of contents is listed,
 * and a page opens the preview there.
 */
public class IssuePreviewFragment extends KioskComponentFragment implements IssuePreviewAdapter.PreviewListener, IssueStateListener {

    private static final Logger LOG = LoggerFactory.getLogger(IssuePreviewFragment.class);

    /**
     * Argument key for the id of the issue to show; newInstance sets it and onCreate reads it.
     */
    private static final String ARG_ISSUE_ID = "issue_id";

    /**
     * The injected fields below are filled when bindHost injects this fragment through the
     * component.
     */
    ContentManager contentManager;

    SubscriptionService subscriptionService;

    KioskContext kioskContext;

    ConnectivityMonitor connectivityMonitor;

    com.raltalor.purple.android.content.ContentManager appContentManager;

    IssueRepository issueRepository;

    KioskConfig kioskConfig;

    /**
     * Holds every running load and download; releaseViews clears it so that no callback reaches a
     * released view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Read from the arguments, which the system keeps when it recreates the fragment.
     */
    private String issueId;

    /**
     * Null until the repository delivers the issue; state callbacks and node selections do nothing
     * before then.
     */
    private Issue issue;

    /**
     * releaseViews sets both the info view and the adapter to null, and the callbacks check for
     * null to tell that the view is gone.
     */
    private KioskIssueInfoView issueInfoView;

    private IssuePreviewAdapter adapter;

    /**
     * Puts the issue id in the arguments so that a recreated fragment shows the same issue.
     */
    public static IssuePreviewFragment newInstance(String issueId) {
        IssuePreviewFragment fragment = new IssuePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ISSUE_ID, issueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindHost(FragmentComponent component) {
        component.inject(this);
    }

    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        // The preview activity has no action bar.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        issueId = getArguments().getString(ARG_ISSUE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_issue_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        issueInfoView = view.findViewById(ViewIds.kiosk_issue_info);
        // The info view is injected from the data component, separately from this fragment's own
        // injection.
        getDataComponent().inject(issueInfoView);
        // The adapter starts as UNAVAILABLE until showIssue gives it the issue's real state.
        adapter = new IssuePreviewAdapter(getActivity(), IssueState.UNAVAILABLE, contentManager, connectivityMonitor);
        adapter.addListener(this);
        RecyclerView list = view.findViewById(ViewIds.list_pages);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Registered before the issue loads; events that arrive in between are ignored because
        // issue is still null.
        contentManager.addIssueStateListener(this);
        // Loaded on the io scheduler and delivered on the main thread; a failure is only logged,
        // leaving the screen without issue data.
        disposables.add(issueRepository.getIssueItem(issueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showIssue, error -> LOG.warn("Could not load issue {}", issueId, error)));
    }

    private void showIssue(Issue issue) {
        // A result that arrives after releaseViews finds no info view and is dropped.
        if (issueInfoView == null) {
            return;
        }
        this.issue = issue;
        issueInfoView.displayIssueInMode(issue, this, KioskIssueInfoView.DisplayMode.PREVIEW);
        adapter.setIssueState(contentManager.getIssueState(issue));
        showPreview();
    }

    /**
     * A preview that is on the device shows its table of contents; otherwise it is offered for
     * download. An issue without a preview shows only its info.
     */
    private void showPreview() {
        final PreviewIssue previewIssue = issue != null ? issue.getPreviewIssue() : null;
        if (previewIssue == null || adapter == null) {
            return;
        }
        // Only a preview in the CURRENT state is read; any other state shows the download entry
        // instead.
        if (contentManager.getIssueState(previewIssue) != IssueState.CURRENT) {
            adapter.setDownloadPreview(previewIssue);
            // Redraws the whole list after the download entry is set.
            adapter.notifyDataSetChanged();
            return;
        }
        // The cache points at the preview's path and at the version that the content manager
        // reports for it.
        final KioskFileCache fileCache = new KioskFileCache(contentManager, previewIssue.getIssuePath(), contentManager.getIssueVersion(previewIssue));
        disposables.add(BundleUtils.loadContentBundle(fileCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bundle -> {
                    // Checked again because the bundle is read asynchronously and the adapter may
                    // have been released meanwhile.
                    if (adapter != null) {
                        adapter.setContent(previewIssue, BundleUtils.getNavigation(bundle), bundle, requireContext().getCacheDir());
                    }
                }, error -> LOG.warn("Could not read the preview of {}", issueId, error)));
    }

    @Override
    public void onIssueStateChanged(String issuePath, IssueState state) {
        if (issue == null || adapter == null) {
            return;
        }
        // One listener receives changes for all issues, so the path decides whether a change
        // concerns this issue, its preview, or neither.
        if (issuePath.equals(issue.getIssuePath())) {
            adapter.setIssueState(state);
        }
        final PreviewIssue previewIssue = issue.getPreviewIssue();
        // When the preview reaches CURRENT, its contents are read and listed; other preview states
        // leave the list unchanged.
        if (previewIssue != null && issuePath.equals(previewIssue.getIssuePath()) && state == IssueState.CURRENT) {
            showPreview();
        }
    }

    @Override
    public void onIssueChanged(IssueBase changed) {
        // Both change callbacks refresh the adapter's download entry in the same way.
        if (adapter != null) {
            adapter.updateDownloadPreviewIssue(changed);
        }
    }

    @Override
    public void onIssueUpdated(IssueBase updated) {
        if (adapter != null) {
            adapter.updateDownloadPreviewIssue(updated);
        }
    }

    @Override
    public void onStopped() {
        // Resets the adapter's download entry when the content manager reports a stop.
        if (adapter != null) {
            adapter.resetDownloadPreview();
        }
    }

    @Override
    public void onNodeSelected(NavigationNode node) {
        final PreviewIssue previewIssue = issue != null ? issue.getPreviewIssue() : null;
        if (previewIssue != null) {
            // The selected node's index becomes the page index at which the preview opens.
            openContent(previewIssue, node.getIndex());
        }
    }

    @Override
    public void onDownloadRequested(IssueBase previewIssue) {
        // The download runs on the io scheduler and completion is only logged; the list updates
        // through onIssueStateChanged when the preview becomes CURRENT.
        disposables.add(contentManager.downloadIssueContent(previewIssue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> LOG.debug("Preview {} downloaded", previewIssue.getIdentifier()),
                        error -> LOG.warn("Could not download preview {}", previewIssue.getIdentifier(), error)));
    }

    @Override
    public void onNoConnection() {
        // The child fragment manager ties the dialog to this fragment.
        OfflineDialogFragment.newInstance().show(getChildFragmentManager(), OfflineDialogFragment.TAG);
    }

    @Override
    public void onOpenRequested(IssueBase previewIssue) {
        // An open request starts at the first page, index 0.
        openContent(previewIssue, 0);
    }

    private void openContent(IssueBase previewIssue, int pageIndex) {
        final FragmentActivity activity = getActivity();
        // Only the preview activity can open content; in any other host the request is ignored.
        if (activity instanceof KioskIssuePreviewActivity) {
            ((KioskIssuePreviewActivity) activity).openIssueContent(previewIssue.getIssuePath(), contentManager.getIssueVersion(previewIssue), null,
                    IssueUtils.createIssueBundle(previewIssue, pageIndex, false), TransitionType.FADE);
        }
    }

    /**
     * Nothing is saved, because the issue id already lives in the arguments.
     */
    @Override
    protected void saveState(Bundle bundle) {
    }

    @Override
    protected void releaseViews() {
        // Runs first, so no pending load or download callback touches the views released below.
        disposables.clear();
        // Mirrors the registration in onViewCreated and stops state callbacks once the views are
        // gone.
        contentManager.removeIssueStateListener(this);
        if (issueInfoView != null) {
            issueInfoView.release();
            issueInfoView = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}
