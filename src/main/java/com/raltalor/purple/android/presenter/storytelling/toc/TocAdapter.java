/*
 * Feeds the navigation nodes of a table of contents into a RecyclerView, one row per node. The
 * popup calls setNavigation with the node list and the highlighted row, which triggers a full
 * rebind. getItemViewType then picks one of four row layouts from the shared
 * StorytellingViewState, and onCreateViewHolder inflates that layout directly. Row clicks are
 * passed back by position to the OnItemClickListener, and recycled holders drop their click
 * listener and clear pending thumbnail work.
 */
package com.raltalor.purple.android.presenter.storytelling.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.bundle.Navigation;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TocAdapter extends RecyclerView.Adapter<TocViewHolder> {

    private static final Logger logger = LoggerFactory.getLogger(TocAdapter.class);

    private final ContentStore contentStore;
    private final StorytellingViewState settings;

    /**
     * Null until setNavigation is called; while null the list has no rows and getItem returns
     * null.
     */
    private Navigation navigation;

    private final LayoutInflater inflater;

    private final OnItemClickListener listener;

    /**
     * Position of the highlighted row; a value that matches no position, such as -1, leaves every
     * row in a normal layout.
     */
    private int selectedPosition;

    interface OnItemClickListener {

        void onItemClick(int position);
    }

    TocAdapter(ContentStore contentStore, Context context, StorytellingViewState settings,
            OnItemClickListener listener) {
        this.contentStore = contentStore;
        this.settings = settings;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final TocViewHolder holder, final int position) {
        final NavigationNode item = getItem(position);

        holder.bind(item);

        // The lambda captures the position given at bind time, so the listener receives the index
        // this holder was last bound with.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    public NavigationNode getItem(int position) {
        if (navigation != null) {
            return navigation.getNavigationNodes().get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return navigation == null || navigation.getNavigationNodes() == null
                ? 0
                : navigation.getNavigationNodes().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row position itself, not anything taken from the node.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The returned view type is a layout resource id. Large style with thumbnails enabled
        // picks the large layouts, any other combination the small ones; e.g. LARGE with
        // thumbnails off and selectedPosition 3 gives row 3 the small active layout and row 2 the
        // small normal one.
        final TocStyle tocStyle = settings.getTocStyle();
        final boolean isActive = selectedPosition == position;
        if (tocStyle == TocStyle.LARGE && settings.isThumbnailsEnabled()) {
            return isActive ? LayoutResources.list_item_toc_large_active : LayoutResources.list_item_toc_large_normal;
        }
        return isActive ? LayoutResources.list_item_toc_small_active : LayoutResources.list_item_toc_small_normal;
    }

    @Override
    public TocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing viewType straight to inflate works because getItemViewType returns layout ids,
        // so each view type maps to one layout.
        final View view = inflater.inflate(viewType, parent, false);
        return new TocViewHolder(view, contentStore, settings);
    }

    @Override
    public void onViewRecycled(TocViewHolder holder) {
        // Removes the click lambda and clears pending thumbnail loads so a reused holder does not
        // keep the old row's handler or loads.
        holder.itemView.setOnClickListener(null);
        holder.dispose();
        super.onViewRecycled(holder);
    }

    void setNavigation(Navigation navigation, int selectedPosition) {
        this.navigation = navigation;
        this.selectedPosition = selectedPosition;
        // Rebinds every row because the nodes and the highlighted row change together, and a new
        // highlight changes view types.
        notifyDataSetChanged();
    }
}
