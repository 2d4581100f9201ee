/*
 * Drives a RecyclerView for an issue preview. Row 0 is always a header placeholder. After it come
 * one row per navigation node, or one download-preview row when there is no navigation, because
 * navigation wins whenever it is set. Callers switch between these modes with setDownloadPreview,
 * updateDownloadPreviewIssue, setContent and clear; each one rewrites the shared state fields and
 * then calls notifyNavigationChanged. getItemViewType returns a layout id for each position,
 * onCreateViewHolder inflates that layout, and createViewHolder maps the id back to a holder
 * class. Holders send user events to a single ListenerProxy, and the download-preview row uses a
 * storytelling engine that the adapter keeps and stops.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.bundle.Navigation;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.storytellingengine.android.EngineManager;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;

import java.io.File;

public class IssuePreviewAdapter extends RecyclerView.Adapter<PreviewViewHolder<?>> {

    private final Context context;
    private final LayoutInflater inflater;
    private final ContentManager kioskCallbacks;

    private final ConnectivityMonitor connectivity;

    /**
     * The issue whose download preview fills row 1. It is shown only while navigation is null.
     */
    private IssueBase downloadPreviewIssue;
    private IssueBase issue;

    private ContentBundle contentBundle;
    private Navigation navigation;
    private File cacheDir;
    /**
     * The engine built for the download-preview row. The adapter keeps at most one, because
     * createViewHolder stops the old engine before it makes a new one.
     */
    private StorytellingEngine contentPlayer;
    /**
     * Created once and given to every holder, so addListener can swap the real listener later
     * without rebinding any rows.
     */
    private final ListenerProxy listenerProxy;
    private boolean showDeleteButton;
    private IssueState issueState;
    // Item count as last reported to observers.
    private int shownCount = 1;

    public IssuePreviewAdapter(final Context context, final IssueState issueState, final ContentManager kioskCallbacks, final ConnectivityMonitor connectivity) {
        this.context = context;
        this.issueState = issueState;
        inflater = LayoutInflater.from(context);
        this.kioskCallbacks = kioskCallbacks;
        this.connectivity = connectivity;
        listenerProxy = new ListenerProxy();
    }

    /**
     * Stops and destroys the engine, then drops the reference, so a second call does nothing.
     */
    private void stopPlayer() {
        if (contentPlayer != null) {
            contentPlayer.stop();
            contentPlayer.destroy();
            contentPlayer = null;
        }
    }

    /**
     * Does not diff the rows. It reports every row after the header as removed and then reports
     * the new set as inserted; row 0 is never touched. shownCount keeps the count that observers
     * last saw, so the removal range matches the rows they still hold. For example, shownCount 1
     * with 5 navigation nodes gives newCount 6: nothing is removed and rows 1 to 5 are inserted.
     */
    private void notifyNavigationChanged() {
        final int oldCount = shownCount;
        final int newCount = getItemCount();
        shownCount = newCount;
        if (oldCount > 1) {
            notifyItemRangeRemoved(1, oldCount - 1);
        }
        if (newCount > 1) {
            notifyItemRangeInserted(1, newCount - 1);
        }
    }

    @Override
    public void onBindViewHolder(final PreviewViewHolder<?> holder, final int position) {
        // Chooses what to do by holder class, which createViewHolder picked from the view type.
        // The placeholder has no data to bind.
        if (holder instanceof PlaceholderViewHolder) {
            final PlaceholderViewHolder viewHolder = (PlaceholderViewHolder) holder;
            viewHolder.bind(null);
            holder.setListener(listenerProxy);
        } else if (holder instanceof IssuePreviewController) {
            final IssuePreviewController viewHolder = (IssuePreviewController) holder;
            viewHolder.bind(downloadPreviewIssue);
            viewHolder.setListener(listenerProxy);
        } else if (holder instanceof TocPageViewHolder) {
            final TocPageViewHolder viewHolder = (TocPageViewHolder) holder;
            // TOC rows are shifted by one for the header, so position 1 maps to node index 0. When
            // there is no navigation, the row is left unbound.
            if (navigation != null) {
                viewHolder.setCacheDir(cacheDir);
                final NavigationNode node = navigation.getNavigationNodes().get(position - 1);
                viewHolder.bind(node);
                viewHolder.setListener(listenerProxy);
            }
        } else {
            throw new RuntimeException("Unknown view holder class: " + holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(final PreviewViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Lets a holder react to leaving the screen. The base holder does nothing here.
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(final PreviewViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled holder loses its listener, so events from a reused view go nowhere until the
        // next bind sets the proxy again.
        holder.clearListener();
    }

    public ContentBundle getContentBundle() {
        return contentBundle;
    }

    public IssueBase getIssue() {
        return issue;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * Drops the preview row and reports the change first, then stops and destroys the engine that
     * row used.
     */
    public void resetDownloadPreview() {
        downloadPreviewIssue = null;
        notifyNavigationChanged();
        stopPlayer();
    }

    /**
     * Worked examples: navigation with 3 nodes gives 4. No navigation but a download preview gives
     * 2. Neither gives 1.
     */
    @Override
    public int getItemCount() {
        // placeholder
        int count = 1;
        if (navigation != null) {
            count += navigation.getNavigationNodes().size();
        } else if (downloadPreviewIssue != null) {
            count++;
        }
        return count;
    }

    /**
     * Returns layout resource ids as view types, so onCreateViewHolder can inflate them directly.
     * The header layout depends on showDeleteButton. Position 1 is the download-preview row only
     * while there is no navigation; with navigation, every position after the header is a TOC
     * page.
     */
    @Override
    public int getItemViewType(final int position) {
        final int viewType;
        if (position == 0) {
            if (showDeleteButton) {
                viewType = LayoutResources.list_item_issue_preview_issue_info_with_delete_preview_placeholder;
            } else {
                viewType = LayoutResources.list_item_issue_preview_issue_info_placeholder;
            }
        } else if (downloadPreviewIssue != null && navigation == null && position == 1) {
            viewType = LayoutResources.list_item_issue_preview_download_preview;
        } else {
            if (navigation != null) {
                viewType = LayoutResources.list_item_issue_preview_toc_page;
            } else {
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    /**
     * Clears the loaded content but keeps downloadPreviewIssue. If a preview is set, the list
     * falls back to the header plus the preview row.
     */
    public void clear() {
        issue = null;
        navigation = null;
        contentBundle = null;
        cacheDir = null;
        notifyNavigationChanged();
    }

    @NonNull
    @Override
    public PreviewViewHolder<?> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(viewType, parent, false);
        return createViewHolder(viewType, view);
    }

    /**
     * Compares identity hash codes, not equals. Passing the same instance again does nothing,
     * while an equal but separate copy resets the content. A change discards any loaded
     * navigation, because navigation would otherwise hide the new preview row.
     */
    public void setDownloadPreview(final IssueBase downloadPreviewIssue) {
        final int hashCode1 = System.identityHashCode(this.downloadPreviewIssue);
        final int hashCode2 = System.identityHashCode(downloadPreviewIssue);
        if (hashCode1 != hashCode2) {
            issue = null;
            navigation = null;
            contentBundle = null;
            cacheDir = null;
            this.downloadPreviewIssue = downloadPreviewIssue;
            notifyNavigationChanged();
        }
    }

    public IssueState getIssueState() {
        return issueState;
    }

    public IssueBase getDownloadPreview() {
        return downloadPreviewIssue;
    }

    @Override
    public void onViewAttachedToWindow(final PreviewViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    /**
     * Navigation wins over a download preview in getItemCount and getItemViewType. So a non-null
     * navigation here turns the preview row into TOC rows, even though downloadPreviewIssue is
     * kept.
     */
    public void setContent(final IssueBase issue, final Navigation navigation, final ContentBundle contentBundle, final File cacheDir) {
        this.issue = issue;
        this.navigation = navigation;
        this.contentBundle = contentBundle;
        this.cacheDir = cacheDir;
        notifyNavigationChanged();
    }

    /**
     * Replaces the listener rather than adding one, because the proxy holds a single delegate.
     * Passing null turns forwarding off.
     */
    public void addListener(final PreviewListener listener) {
        listenerProxy.setDelegate(listener);
    }

    /**
     * Compares identity like setDownloadPreview, but leaves issue, navigation and cacheDir in
     * place. While navigation is set, the new preview is stored but not shown.
     */
    public void updateDownloadPreviewIssue(final IssueBase downloadPreview) {
        final int hashCode1 = System.identityHashCode(this.downloadPreviewIssue);
        final int hashCode2 = System.identityHashCode(downloadPreview);
        if (hashCode1 != hashCode2) {
            this.downloadPreviewIssue = downloadPreview;
            notifyNavigationChanged();
        }
    }

    /**
     * The view type of row 0 depends on this flag. Reporting the row as removed and then inserted
     * makes the list create a holder with the other header layout.
     */
    public void setDeleteButtonVisible(final boolean showDeleteButton) {
        if (this.showDeleteButton != showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            notifyItemRemoved(0);
            notifyItemInserted(0);
        }
    }

    /**
     * Stops and destroys the preview engine. The only other places that do this are
     * resetDownloadPreview and the creation of a new preview row.
     */
    public void release() {
        stopPlayer();
    }

    /**
     * Both header layouts use the same holder class. For the download-preview row, it stops any
     * earlier engine and then builds a new one. The new controller is its listener and page
     * listener, resources are read from the bundled asset folder, and caching is off. The context
     * is cast to Activity, so this row needs the adapter to be built with an Activity context.
     */
    private PreviewViewHolder<?> createViewHolder(final int viewType, final View view) {
        if (viewType == LayoutResources.list_item_issue_preview_issue_info_placeholder) {
            return new PlaceholderViewHolder(view);
        } else if (viewType == LayoutResources.list_item_issue_preview_issue_info_with_delete_preview_placeholder) {
            return new PlaceholderViewHolder(view);
        } else if (viewType == LayoutResources.list_item_issue_preview_download_preview) {
            stopPlayer();
            final IssuePreviewController controller = new IssuePreviewController(view, kioskCallbacks, connectivity);
            final EngineManager manager = EngineManager.getInstance((Activity) context);
            final StorytellingConfig.Builder builder = new StorytellingConfig.Builder();
            builder.addResourceLoader(new com.raltalor.purple.storytellingengine.android.loader.DefaultResourceLoader());
            builder.setCacheProvider(new AssetFileSource(context, "purple_kiosk_cloud"));
            builder.setCachingEnabled(false);
            builder.setListener(controller);
            builder.setPageListener(controller);
            contentPlayer = manager.getEngine(builder.build());
            controller.setStoryView(contentPlayer);
            return controller;
        } else if (viewType == LayoutResources.list_item_issue_preview_toc_page) {
            return new TocPageViewHolder(view);
        } else {
            throw new IllegalStateException("Unknown view type " + viewType);
        }
    }

    public void setIssueState(final IssueState issueState) {
        this.issueState = issueState;
    }

    /**
     * Events that the preview rows raise toward whoever hosts the list.
     */
    public interface PreviewListener {

        void onIssueChanged(IssueBase issue);

        void onIssueUpdated(IssueBase issue);

        void onStopped();

        void onNodeSelected(NavigationNode node);

        void onDownloadRequested(IssueBase issue);

        void onNoConnection();

        void onOpenRequested(IssueBase issue);
    }

    /**
     * Forwards each call to the current delegate, and drops the call when no delegate is set.
     */
    public static class ListenerProxy implements PreviewListener {

        private PreviewListener delegate;

        @Override
        public void onIssueChanged(final IssueBase issue) {
            if (delegate != null) {
                delegate.onIssueChanged(issue);
            }
        }

        @Override
        public void onIssueUpdated(final IssueBase issue) {
            if (delegate != null) {
                delegate.onIssueUpdated(issue);
            }
        }

        @Override
        public void onStopped() {
            if (delegate != null) {
                delegate.onStopped();
            }
        }

        @Override
        public void onNodeSelected(final NavigationNode node) {
            if (delegate != null) {
                delegate.onNodeSelected(node);
            }
        }

        @Override
        public void onDownloadRequested(final IssueBase issue) {
            if (delegate != null) {
                delegate.onDownloadRequested(issue);
            }
        }

        @Override
        public void onNoConnection() {
            if (delegate != null) {
                delegate.onNoConnection();
            }
        }

        @Override
        public void onOpenRequested(final IssueBase issue) {
            if (delegate != null) {
                delegate.onOpenRequested(issue);
            }
        }

        public void setDelegate(final PreviewListener delegate) {
            this.delegate = delegate;
        }
    }

}
