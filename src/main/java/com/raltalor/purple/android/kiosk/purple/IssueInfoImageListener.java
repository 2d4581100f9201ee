/*
 * Glide RequestListener bound to one KioskIssueInfoView and attached to its thumbnail request.
 * Both callbacks only forward the outcome to the view.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Reports the issue card's thumbnail load: a loaded image marks the image part of the card ready,
 * a failed one is handled as a missing thumbnail. Glide still sets the image or error itself.
 */
public final class IssueInfoImageListener implements RequestListener<Drawable> {

    private final KioskIssueInfoView view;

    public IssueInfoImageListener(KioskIssueInfoView view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        view.onThumbnailMissing();
        // Returning false leaves the failure unconsumed, so the request's own error handling still
        // runs.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Every successful load, whatever its DataSource, marks the view the same way.
        view.markReady(false);
        return false;
    }
}
