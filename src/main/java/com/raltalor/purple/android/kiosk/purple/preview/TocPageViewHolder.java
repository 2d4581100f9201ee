package com.raltalor.purple.android.kiosk.purple.preview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TocPageViewHolder extends PreviewViewHolder<NavigationNode> implements View.OnClickListener {

    private static final Logger LOG = LoggerFactory.getLogger(TocPageViewHolder.class);

    private final ImageView thumbnailView;
    private final View pageInfoContainer;
    private final TextView titleView;
    private final TextView labelView;

    /**
     * Pending thumbnail work. It is disposed on rebind and on recycle, so a late result cannot put
     * an old page's image into a reused view.
     */
    @Nullable
    private Disposable thumbnailRequest;

    private File cacheDir;

    private NavigationNode node;

    public TocPageViewHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        thumbnailView = (ImageView) ViewUtils.findView(itemView, ViewIds.img_page_thumb);
        pageInfoContainer = ViewUtils.findView(itemView, ViewIds.container_page_info);
        titleView = (TextView) ViewUtils.findView(itemView, ViewIds.txt_page_title);
        labelView = (TextView) ViewUtils.findView(itemView, ViewIds.txt_page_label);
    }

    /**
     * Also cancels the thumbnail work and forgets the node, so taps on a recycled view are ignored
     * until the next bind.
     */
    @Override
    public void clearListener() {
        if (thumbnailRequest != null) {
            thumbnailRequest.dispose();
            thumbnailRequest = null;
        }
        node = null;
        super.clearListener();
    }

    @Override
    public void onClick(final View v) {
        // Both checks are needed: the listener is cleared on recycle, and node is null before the
        // first bind.
        if (listener != null && node != null) {
            listener.onNodeSelected(node);
        }
    }

    @Override
    public void bind(final NavigationNode node) {
        this.node = node;
        final String iconUrl = node.getIconUrl();
        // Cancels before starting a new load, so only the latest node's thumbnail is applied.
        if (thumbnailRequest != null) {
            thumbnailRequest.dispose();
            thumbnailRequest = null;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // The previous page's thumbnail is cleared while the new one loads or if it fails.
            Glide.with(itemView).clear(thumbnailView);
            thumbnailView.setImageDrawable(null);
            thumbnailRequest = Observable.fromCallable(() -> {
                                    final File file = new File(cacheDir, LinkUtils.toFileName(iconUrl));
                                    return ByteFormatter.copyToCache(thumbnailView.getContext(), file);
                                })
                            .map(file -> String.format("file://%s", file.toString()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(url -> Glide.with(itemView).applyDefaultRequestOptions(com.bumptech.glide.request.RequestOptions.centerCropTransform()).load(url).into(thumbnailView),
                                            error -> LOG.warn("Could not load thumbnail: {}", error.getMessage(), error));
        } else {
            thumbnailView.setImageDrawable(null);
        }
        ViewUtils.setTextOrEmpty(labelView, node.getPageLabel());
        ViewUtils.setTextOrEmpty(titleView, BundleUtils.getDisplayTitle(node.getTitles()));
        // Sets full opacity on every bind, whatever alpha an earlier use of this view left.
        pageInfoContainer.setAlpha(1);
    }

    public void setCacheDir(final File cacheDir) {
        this.cacheDir = cacheDir;
    }

}
