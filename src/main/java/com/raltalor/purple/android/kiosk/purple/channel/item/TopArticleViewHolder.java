/*
 * Styles the channel's lead item. applyStyle fills the style fields from the config's top-teaser
 * settings and the top-article colors. For multi-column channels, bind recomputes the text sizes
 * after the base binding.
 */
package com.raltalor.purple.android.kiosk.purple.channel.item;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.purple.ColorResources;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelConfig;
import com.raltalor.purple.android.kiosk.purple.channel.PlaceholderDrawableProvider;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.network.ApiUriBuilder;

import de.psdev.asyncotto.EventBus;

public class TopArticleViewHolder extends BaseArticleViewHolder {
    public TopArticleViewHolder(View itemView, ApiUriBuilder purpleManagerRequestUrlBuilder, EventBus eventBus, FontLoader resourcesManager, ChannelConfig channelConfig, float textScale, int columnCount, PlaceholderDrawableProvider channelPlaceholderDrawableManager) {
        super(itemView, purpleManagerRequestUrlBuilder, eventBus, resourcesManager, channelConfig, textScale, columnCount, channelPlaceholderDrawableManager);
    }

    @Override // com.raltalor.purple.android.kiosk.purple.channel.item.BaseArticleViewHolder
    protected void applyStyle() {
        Context context = this.itemView.getContext();
        this.infoBackgroundColor = ContextCompat.getColor(context, ColorResources.kiosk_channel_feed_top_article_info_background_color);
        this.titleColor = ContextCompat.getColor(context, ColorResources.kiosk_channel_feed_top_article_info_title_color);
        this.headlineColor = ContextCompat.getColor(context, ColorResources.kiosk_channel_feed_top_article_info_headline_color);
        this.titleFontName = this.channelConfig.topTitleFont;
        this.headlineFontName = this.channelConfig.topHeadlineFont;
        this.titleMaxLines = this.channelConfig.topTitleMaxLines;
        this.headlineMaxLines = this.channelConfig.topHeadlineMaxLines;
        this.gradientStartAlpha = this.channelConfig.topGradientAlphaStart;
        this.gradientEndAlpha = this.channelConfig.topGradientAlphaEnd;
        this.gradientOffset = this.channelConfig.topGradientHeight;
        this.titleTextSize = this.channelConfig.topTitleFontSize;
        this.headlineTextSize = this.channelConfig.topHeadlineFontSize;
        // A multi-column tile covers topTeaserSpanX by topTeaserSpanY teaser cells, so a 300 by
        // 200 teaser with both spans 2 gives 600 by 400. A single-column tile keeps the teaser
        // width and stretches the height by topTeaserFactorY, truncated: 200 times 1.5 gives 300.
        if (this.channelConfig.multiColumn) {
            this.aspectRatioWidth = this.channelConfig.teaserWidth * this.channelConfig.topTeaserSpanX;
            this.aspectRatioHeight = this.channelConfig.teaserHeight * this.channelConfig.topTeaserSpanY;
        } else {
            this.aspectRatioWidth = this.channelConfig.teaserWidth;
            this.aspectRatioHeight = (int) (this.channelConfig.teaserHeight * this.channelConfig.topTeaserFactorY);
        }
        // The span comes from topTeaserSpanX in both layouts.
        this.gridSpan = this.channelConfig.topTeaserSpanX;
        this.thumbnailKind = this.channelConfig.topTeaserThumbnailKind;
    }

    @Override // com.raltalor.purple.android.kiosk.purple.channel.item.BaseArticleViewHolder
    public void bind(Issue issue) {
        // Runs the base binding first, so the sizes below replace the ones the constructor set
        // from textScale alone.
        super.bind(issue);
        if (this.channelConfig.multiColumn) {
            // Scale the text to the columns actually available to the spanning item
            int usedColumnCount = Math.min(this.columnCount, this.channelConfig.topTeaserSpanX);
            int layoutWidth = this.channelConfig.teaserWidth * this.channelConfig.topTeaserSpanX;
            // The ratio reduces to usedColumnCount times textScale divided by topTeaserSpanX. With
            // teaserWidth 300, span 2 and textScale 1, a single column gives 300 / 600 = 0.5 and
            // halves both text sizes, while three columns keep the ratio at 1.
            float maxSizeRatio = (usedColumnCount * (this.channelConfig.teaserWidth * this.textScale)) / layoutWidth;
            this.titleView.setTextSize(this.titleTextSize * maxSizeRatio);
            this.headlineView.setTextSize(this.headlineTextSize * maxSizeRatio);
        }
    }
}
