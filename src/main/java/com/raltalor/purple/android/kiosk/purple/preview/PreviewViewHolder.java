/*
 * Base holder for preview rows. Subclasses bind one item of type T. The adapter sets a shared
 * listener on each bind and clears it on recycle, and the attach and detach hooks do nothing
 * unless a subclass overrides them.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PreviewViewHolder<T> extends RecyclerView.ViewHolder {

    protected IssuePreviewAdapter.PreviewListener listener;

    protected PreviewViewHolder(final View itemView) {
        super(itemView);
    }

    public abstract void bind(T item);

    public void setListener(final IssuePreviewAdapter.PreviewListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void onAttached() {
        // override if needed
    }

    public void onDetached() {
        // override if needed
    }

}
