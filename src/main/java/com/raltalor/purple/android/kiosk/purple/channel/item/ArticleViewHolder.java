/*
 * Styles regular channel items. The base holder calls applyStyle from its constructor, and this
 * variant fills every style field from the channel config's teaser settings and from the
 * regular-article color resources.
 */
package com.raltalor.purple.android.kiosk.purple.channel.item;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.purple.ColorResources;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelConfig;
import com.raltalor.purple.android.kiosk.purple.channel.PlaceholderDrawableProvider;
import com.raltalor.purple.android.network.ApiUriBuilder;

import de.psdev.asyncotto.EventBus;

public class ArticleViewHolder extends BaseArticleViewHolder {
    public ArticleViewHolder(View itemView, ApiUriBuilder purpleManagerRequestUrlBuilder, EventBus eventBus, FontLoader appResourcesManager, ChannelConfig channelConfig, float textScale, int columnCount, PlaceholderDrawableProvider channelPlaceholderDrawableManager) {
        super(itemView, purpleManagerRequestUrlBuilder, eventBus, appResourcesManager, channelConfig, textScale, columnCount, channelPlaceholderDrawableManager);
    }

    @Override // com.raltalor.purple.android.kiosk.purple.channel.item.BaseArticleViewHolder
    protected void applyStyle() {
        // Runs inside the base constructor before this class's constructor body, so it may only
        // read what is already set at that point, here itemView and channelConfig.
        Context context = this.itemView.getContext();
        this.infoBackgroundColor = ContextCompat.getColor(context, ColorResources.kiosk_channel_feed_article_info_background_color);
        this.titleColor = ContextCompat.getColor(context, ColorResources.kiosk_channel_feed_article_info_title_color);
        this.headlineColor = ContextCompat.getColor(context, ColorResources.kiosk_channel_feed_article_info_headline_color);
        this.titleFontName = this.channelConfig.teaserTitleFont;
        this.headlineFontName = this.channelConfig.teaserHeadlineFont;
        this.titleMaxLines = this.channelConfig.teaserTitleMaxLines;
        this.headlineMaxLines = this.channelConfig.teaserHeadlineMaxLines;
        this.gradientStartAlpha = this.channelConfig.teaserGradientAlphaStart;
        this.gradientEndAlpha = this.channelConfig.teaserGradientAlphaEnd;
        // The configured gradient height becomes the offset handed to the gradient shader factory.
        this.gradientOffset = this.channelConfig.teaserGradientHeight;
        this.titleTextSize = this.channelConfig.teaserTitleFontSize;
        this.headlineTextSize = this.channelConfig.teaserHeadlineFontSize;
        this.aspectRatioWidth = this.channelConfig.teaserWidth;
        this.aspectRatioHeight = this.channelConfig.teaserHeight;
        // Regular items span one column of the staggered grid, and their aspect ratio follows
        // teaserWidth to teaserHeight: 300 by 200 gives a 3:2 tile.
        this.gridSpan = 1;
        this.thumbnailKind = this.channelConfig.teaserThumbnailKind;
    }
}
