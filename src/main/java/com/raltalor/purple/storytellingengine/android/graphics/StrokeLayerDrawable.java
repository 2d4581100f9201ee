/*
 * Wraps an optional RoundedStrokeDrawable as a layer list of zero or one entries and forwards
 * colour and scale to it.
 */
package com.raltalor.purple.storytellingengine.android.graphics;

import android.graphics.drawable.LayerDrawable;

public class StrokeLayerDrawable extends LayerDrawable {
    private final RoundedStrokeDrawable drawable;

    StrokeLayerDrawable(RoundedStrokeDrawable drawable) {
        super(DrawableFactory.toDrawableArray(drawable));
        this.drawable = drawable;
    }

    public int getColor() {
        // Reports 0 when built without a stroke, as happens for styles whose min width is not
        // positive.
        return drawable != null ? drawable.getColor() : 0;
}

    public void setColor(int color) {
        if (drawable != null) {
            drawable.setColor(color);
        }
}

    public void setScale(float scale) {
        if (drawable != null) {
            drawable.setScale(scale);
        }
    }
}
