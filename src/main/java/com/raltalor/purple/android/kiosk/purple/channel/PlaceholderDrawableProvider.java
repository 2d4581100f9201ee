/*
 * Emits, for each subscription, one ColorDrawable in the article info background colour, used as
 * the tile placeholder.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.raltalor.purple.android.app.purple.ColorResources;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The drawable an article tile shows while its thumbnail loads, or when it has none: a plain area
 * in the article info background colour.
 */
public class PlaceholderDrawableProvider {

    /**
     * Injectable without arguments; the provider holds no state.
     */
    @Inject
    public PlaceholderDrawableProvider() {
    }

    public Observable<Drawable> getChannelDrawable(Context context) {
        // fromCallable defers the colour lookup until subscription and builds a new drawable for
        // each subscriber.
        return Observable.fromCallable(() -> new ColorDrawable(
                ContextCompat.getColor(context, ColorResources.kiosk_channel_feed_article_info_background_color)));
    }
}
