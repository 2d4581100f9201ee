/*
 * Holds the views of one table-of-contents row and fills them from a NavigationNode according to
 * the shared StorytellingViewState. bind sets the page label, section and title text and hides
 * views with nothing to show, then either clears the thumbnail or starts loadThumbnail, which
 * resolves the icon file off the main thread and hands a file URI to Glide. Pending loads live in
 * a CompositeDisposable that dispose clears when the adapter recycles the holder.
 */
package com.raltalor.purple.android.presenter.storytelling.toc;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TocViewHolder extends RecyclerView.ViewHolder {

    private static final Logger logger = LoggerFactory.getLogger(TocViewHolder.class);

    private final ImageView thumbnail;
    private final TextView sectionView;
    private final TextView titleView;
    private final TextView pageNumberView;
    private final View thumbnailContainer;
    private final View pageInfoContainer;
    private final ContentStore contentStore;

    private final StorytellingViewState settings;

    /**
     * Tracks in-flight thumbnail loads; it is cleared rather than disposed so the same holder can
     * start new loads after recycling.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    TocViewHolder(final View itemView, final ContentStore contentStore,
            StorytellingViewState settings) {
        super(itemView);
        this.contentStore = contentStore;
        this.settings = settings;
        // Views are looked up once here and reused across every bind.
        thumbnail = (ImageView) ViewUtils.findView(itemView, ViewIds.img_page_thumb);
        sectionView = (TextView) ViewUtils.findView(itemView, ViewIds.txt_page_section);
        titleView = (TextView) ViewUtils.findView(itemView, ViewIds.txt_page_title);
        pageNumberView = (TextView) ViewUtils.findView(itemView, ViewIds.txt_page_number);
        thumbnailContainer = ViewUtils.findView(itemView, ViewIds.container_thumbnail);
        pageInfoContainer = ViewUtils.findView(itemView, ViewIds.container_page_info);
    }

    private void loadThumbnail(String url) {
        // Path lookup and file resolution run on the io scheduler; the URL is cleaned before the
        // content store is asked for its local path.
        disposables.add(Observable.fromCallable(() -> {
            final String assetPath = contentStore.getFilePath(LinkUtils.cleanUrl(url));
            final File assetFile = new File(assetPath);
            return ByteFormatter.resolveFile(thumbnail.getContext(), assetFile);
        })
                .map(file -> String.format("file://%s", file.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        uri -> Glide
                                .with(itemView)
                                .applyDefaultRequestOptions(RequestOptions.noTransformation())
                                .load(uri)
                                .into(thumbnail),
                        throwable -> {
                            // A failed lookup or resolution is logged and leaves the thumbnail
                            // empty instead of showing an older image.
                            logger.error(throwable.getMessage(), throwable);
                            thumbnail.setImageDrawable(null);
                        }
                )
        );
    }

    public void bind(NavigationNode node) {
        final boolean pageNumberVisible = settings.isPageNumberVisible();

        if (pageNumberVisible) {
            final String pageLabel = node.getPageLabel();
            final String pageNumber;
            // A null or empty label shows as an empty but visible page number view.
            if (TextUtils.isEmpty(pageLabel)) {
                pageNumber = "";
            } else {
                pageNumber = pageLabel;
            }
            pageNumberView.setText(pageNumber);
            pageNumberView.setVisibility(View.VISIBLE);
        } else {
            pageNumberView.setVisibility(View.GONE);
        }

        final boolean sectionAndTitleVisible = settings.isSectionAndTitleVisible();

        if (sectionAndTitleVisible) {
            // Sections and titles are each joined into one string; an empty result hides that
            // view.
            final String sections = BundleUtils.join(node.getSections());
            final String titles = BundleUtils.join(node.getTitles());
            setTextOrHide(sectionView, sections);
            setTextOrHide(titleView, titles);
        } else {
            sectionView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        final boolean thumbnailsEnabled = settings.isThumbnailsEnabled();
        final TocStyle tocStyle = settings.getTocStyle();
        // Matches the adapter's condition for choosing the large layouts, so pageInfoContainer is
        // only changed in large rows.
        final boolean showAllInfo = tocStyle == TocStyle.LARGE && thumbnailsEnabled;
        if (showAllInfo) {
            boolean hasPageNumber = pageNumberVisible && !TextUtils.isEmpty(node.getPageLabel());
            String sections = BundleUtils.join(node.getSections());
            boolean hasSection = sectionAndTitleVisible && !TextUtils.isEmpty(sections);
            String titles = BundleUtils.join(node.getTitles());
            boolean hasTitle = sectionAndTitleVisible && !TextUtils.isEmpty(titles);

            // The container is hidden when none of page number, section or title would show, e.g.
            // page numbers enabled but an empty label, and sections and titles turned off.
            if (!hasPageNumber && !hasSection && !hasTitle) {
                pageInfoContainer.setVisibility(View.GONE);
            } else {
                pageInfoContainer.setVisibility(View.VISIBLE);
            }
        }

        String iconUrl = node.getIconUrl();
        if (!thumbnailsEnabled || TextUtils.isEmpty(iconUrl)) {
            // With thumbnails disabled the container is gone; with them enabled but no icon URL it
            // is gone in large rows and kept visible but empty in small ones. Clearing through
            // Glide cancels any earlier load into this reused view.
            thumbnailContainer.setVisibility(showAllInfo || !thumbnailsEnabled ? View.GONE : View.VISIBLE);
            Glide.with(itemView).clear(thumbnail);
        } else {
            thumbnailContainer.setVisibility(View.VISIBLE);
            // The container is shown at once while the image arrives asynchronously.
            loadThumbnail(iconUrl);
        }
    }

    public void dispose() {
        // Called from the adapter's onViewRecycled, so a load still running for the old node
        // cannot land in a row now bound to another node.
        disposables.clear();
    }

    private void setTextOrHide(final TextView textView, final String text) {
        // Null or empty text hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
