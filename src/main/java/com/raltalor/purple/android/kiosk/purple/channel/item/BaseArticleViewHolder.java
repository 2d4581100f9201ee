/*
 * Binds one issue to a channel tile. The constructor lets the subclass's applyStyle fill the
 * protected style fields, then applies them once to the layout params, aspect ratio, gradient
 * background and text views. bind later sets the issue's texts and loads its thumbnail: it first
 * fetches a placeholder drawable on an IO thread, then hands the URL to Glide with that
 * placeholder. A tap posts an IssueSelectedEvent for the last bound issue.
 */
package com.raltalor.purple.android.kiosk.purple.channel.item;

import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.raltalor.purple.android.app.FontLoader;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.commons.view.AspectRatioFrameLayout;
import com.raltalor.purple.android.commons.view.PercentageCropImageView;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelConfig;
import com.raltalor.purple.android.kiosk.purple.channel.GradientShaderFactory;
import com.raltalor.purple.android.kiosk.purple.channel.PlaceholderDrawableProvider;
import com.raltalor.purple.android.kiosk.purple.channel.IssueSelectedEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.ThumbnailEntity;
import com.raltalor.purple.android.network.ApiUriBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;

import de.psdev.asyncotto.EventBus;
import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final Logger logger = LoggerFactory.getLogger(BaseArticleViewHolder.class);
    /**
     * Assigned only by applyStyle and compared with each thumbnail's kind in bind.
     */
    protected String thumbnailKind;
    protected final ChannelConfig channelConfig;
    protected final int columnCount;
    protected final EventBus eventBus;
    protected final View gradientView;
    protected int gridSpan;
    protected int headlineMaxLines;
    protected int headlineTextSize;
    protected final TextView headlineView;
    private final RequestManager glideRequestManager;
    protected final PercentageCropImageView thumbnailView;
    protected final TextView titleView;
    private Issue issue;
    protected int aspectRatioHeight;
    protected int aspectRatioWidth;
    protected float gradientEndAlpha;
    protected float gradientOffset;
    protected float gradientStartAlpha;
    protected int headlineColor;
    protected String headlineFontName;
    protected int infoBackgroundColor;
    protected final ApiUriBuilder requestUrlBuilder;
    private final PlaceholderDrawableProvider placeholderDrawableManager;
    protected int titleColor;
    protected String titleFontName;
    /**
     * Multiplier for both text sizes: a title size of 16 with textScale 1.25 is set as 20.
     */
    protected final float textScale;
    protected int titleMaxLines;
    protected int titleTextSize;
    /**
     * Kept so the next bind can dispose a placeholder fetch that has not finished yet.
     */
    @Nullable
    private Disposable thumbnailSubscription;

    /**
     * Called from the base constructor before any subclass constructor body or field initializer
     * runs. It must assign every style field read afterwards, including thumbnailKind, gridSpan
     * and both aspect-ratio values.
     */
    protected abstract void applyStyle();

    public BaseArticleViewHolder(View itemView, ApiUriBuilder purpleManagerRequestUrlBuilder, EventBus eventBus, FontLoader appResourcesManager, ChannelConfig channelConfig, float textScale, int columnCount, PlaceholderDrawableProvider channelPlaceholderDrawableManager) {
        super(itemView);
        this.glideRequestManager = Glide.with(itemView);
        this.eventBus = eventBus;
        this.channelConfig = channelConfig;
        this.textScale = textScale;
        this.columnCount = columnCount;
        this.placeholderDrawableManager = channelPlaceholderDrawableManager;
        itemView.setOnClickListener(this);
        this.requestUrlBuilder = purpleManagerRequestUrlBuilder;
        this.thumbnailView = (PercentageCropImageView) ViewUtils.findView(itemView, ViewIds.img_article_thumbnail);
        this.thumbnailView.setCropYCenterOffsetPct(0.5f);
        this.thumbnailView.setCropXCenterOffsetPct(0.5f);
        this.titleView = (TextView) ViewUtils.findView(itemView, ViewIds.txt_article_title);
        this.headlineView = (TextView) ViewUtils.findView(itemView, ViewIds.txt_article_headline);
        this.gradientView = ViewUtils.findView(itemView, ViewIds.img_article_gradient);
        // Must come after channelConfig and the view lookups above, and before any code below
        // reads the style fields.
        applyStyle();
        // The cast requires the item to be laid out by the twowayview StaggeredGridLayoutManager,
        // and the next line requires the item root to be an AspectRatioFrameLayout; otherwise
        // construction throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        lp.span = this.gridSpan;
        ((AspectRatioFrameLayout) itemView).setAspectRatioFromDimensions(this.aspectRatioWidth, this.aspectRatioHeight);
        // Both gradient ends use the info background color and differ only in the alpha passed to
        // ColorUtils.withAlpha.
        int gradientColorStart = ColorUtils.withAlpha(this.infoBackgroundColor, this.gradientStartAlpha);
        int gradientColorEnd = ColorUtils.withAlpha(this.infoBackgroundColor, this.gradientEndAlpha);
        GradientShaderFactory gradientShaderFactory = new GradientShaderFactory(gradientColorStart, gradientColorEnd, this.gradientOffset);
        PaintDrawable infoBackgroundDrawable = new PaintDrawable();
        infoBackgroundDrawable.setShape(new RectShape());
        infoBackgroundDrawable.setShaderFactory(gradientShaderFactory);
        this.gradientView.setBackground(infoBackgroundDrawable);
        Typeface articleTitleTypeface = appResourcesManager.loadTypeface(this.titleFontName);
        if (articleTitleTypeface != null) {
            this.titleView.setTypeface(articleTitleTypeface);
        }
        this.titleView.setTextColor(this.titleColor);
        this.titleView.setMaxLines(this.titleMaxLines);
        // setTextSize with a single argument uses scaled pixels, so the configured size is
        // multiplied by textScale and then by the system font scale.
        this.titleView.setTextSize(this.titleTextSize * textScale);
        Typeface articleHeadlineTypeface = appResourcesManager.loadTypeface(this.headlineFontName);
        if (articleHeadlineTypeface != null) {
            this.headlineView.setTypeface(articleHeadlineTypeface);
        }
        this.headlineView.setTextColor(this.headlineColor);
        this.headlineView.setMaxLines(this.headlineMaxLines);
        this.headlineView.setTextSize(this.headlineTextSize * textScale);
    }

    /**
     * Prefers the thumbnail whose kind equals thumbnailKind and falls back to the issue's default
     * thumbnail URL; thumbnailKind must not be null.
     */
    public void bind(Issue issue) {
        String thumbnailUrl = issue.getThumbnailUrl();
        this.issue = issue;
        // The first thumbnail whose kind matches wins; if none matches, the issue's own thumbnail
        // URL is kept.
        Iterator<ThumbnailEntity> it = issue.getThumbnails().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ThumbnailEntity t = it.next();
            if (this.thumbnailKind.equals(t.getKind())) {
                thumbnailUrl = t.getUrl();
                break;
            }
        }
        // Disposing the earlier fetch stops a placeholder meant for the old issue from landing
        // after this holder has been reused.
        if (this.thumbnailSubscription != null) {
            this.thumbnailSubscription.dispose();
            this.thumbnailSubscription = null;
        }
        // TextUtils.isEmpty treats both null and "" as no URL, and in that case only the
        // placeholder is shown.
        if (TextUtils.isEmpty(thumbnailUrl)) {
            logger.debug("No thumbnail url for issue {}", issue);
            this.thumbnailSubscription = this.placeholderDrawableManager.getChannelDrawable(this.itemView.getContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this.thumbnailView::setImageDrawable, error -> {
                logger.warn("Could not set article thumbnail: {}", error.getMessage(), error);
            });
            // Cancels any Glide load still aimed at the view from an earlier bind, so it cannot
            // replace the placeholder.
            this.glideRequestManager.clear(this.thumbnailView);
        } else {
            final String imageUrl = thumbnailUrl;
            // The Glide load starts only after the placeholder arrives on the main thread. If
            // fetching the placeholder fails, the error is logged and no image is requested.
            this.thumbnailSubscription = this.placeholderDrawableManager.getChannelDrawable(this.itemView.getContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(placeholder -> {
                String articleThumbnailUrl = this.requestUrlBuilder.parseUriBuilder(imageUrl).build().toString();
                // The same placeholder is shown while loading, after a failed load, and when the
                // loaded model is null.
                RequestOptions options = RequestOptions.placeholderOf(placeholder).error(placeholder);
                this.glideRequestManager.asDrawable().apply(options.fallback(placeholder)).load(articleThumbnailUrl).into(this.thumbnailView);
            }, error -> {
                logger.warn("Could not get placeholder drawable: {}", error.getMessage());
            });
        }
        // The texts are set at once, before any image arrives: the description goes to the title
        // view and the display name to the headline view.
        this.titleView.setText(issue.getDisplayDescription());
        this.headlineView.setText(issue.getDisplayName());
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Posts the issue from the most recent bind, which is null if bind has not run yet.
        this.eventBus.post(new IssueSelectedEvent(this.issue));
    }

    /**
     * Cancels Glide's request for the thumbnail view and clears its image.
     */
    public void releaseThumbnail() {
        this.glideRequestManager.clear(this.thumbnailView);
    }
}
