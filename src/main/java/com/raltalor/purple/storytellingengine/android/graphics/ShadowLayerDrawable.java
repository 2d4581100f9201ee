/*
 * Stacks an optional shadow layer and an optional rounded color layer in one layer drawable, and
 * forwards color, scale and release calls to whichever of them exist.
 */
package com.raltalor.purple.storytellingengine.android.graphics;

import android.graphics.drawable.LayerDrawable;

import androidx.annotation.Nullable;

public class ShadowLayerDrawable extends LayerDrawable {

    private final ShadowDrawable shadowDrawable;
    private final RoundedColorDrawable colorDrawable;

    public ShadowLayerDrawable(@Nullable final ShadowDrawable shadowDrawable,
                               @Nullable final RoundedColorDrawable colorDrawable) {
        // Either layer may be null; every method below checks for null before forwarding.
        super(DrawableFactory.toDrawableArray(shadowDrawable, colorDrawable));

        this.shadowDrawable = shadowDrawable;
        this.colorDrawable = colorDrawable;
    }

    public void setColor(final int color) {
        if (colorDrawable != null) {
            colorDrawable.setColor(color);
        }
    }

    public int getColor() {
        // Without a color layer this reports 0.
        return colorDrawable != null ? colorDrawable.getColor() : 0;
    }


    @Nullable
    public ShadowDrawable getShadowDrawable() {
        return shadowDrawable;
    }

    public void releaseShadow() {
        if (shadowDrawable != null) {
            shadowDrawable.release();
        }
    }

    /**
     * One scale goes to both layers so the shadow and the rounded fill stay in step; the color
     * layer ignores changes of 0.01 or less.
     */
    public void setScale(float scale) {
        if (shadowDrawable != null) {
            shadowDrawable.setScale(scale);
        }
        if (colorDrawable != null) {
            colorDrawable.setScale(scale);
        }
    }
}
