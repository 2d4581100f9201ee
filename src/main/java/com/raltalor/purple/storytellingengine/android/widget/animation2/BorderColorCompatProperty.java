/*
 * Exposes the stroke color of a StrokeLayerDrawable as an Integer property for nineoldandroids
 * animators, reaching the drawable through ForegroundDrawableView.getForegroundDrawable rather
 * than the view background. Both accessors need two checks to pass: the view must be a
 * ForegroundDrawableView, and its foreground drawable must be a StrokeLayerDrawable. If either
 * check fails, set is a no-op and get reports red.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nineoldandroids.util.Property;

import com.raltalor.purple.storytellingengine.android.graphics.StrokeLayerDrawable;
import com.raltalor.purple.storytellingengine.android.widget.ForegroundDrawableView;

/**
 * Animatable property representing a view's {@link StrokeLayerDrawable} color.
 */
public class BorderColorCompatProperty extends Property<View, Integer> {

    public BorderColorCompatProperty() {
        super(Integer.class, "borderColor");
    }

    @Override
    public void set(View object, Integer value) {
        // Other views have no foreground drawable accessor, so they are skipped before any cast.
        if (object instanceof ForegroundDrawableView) {
            ForegroundDrawableView widget = (ForegroundDrawableView) object;
            Drawable foregroundDrawable = widget.getForegroundDrawable();
            if (foregroundDrawable instanceof StrokeLayerDrawable) {
                StrokeLayerDrawable strokeLayerDrawable = (StrokeLayerDrawable) foregroundDrawable;
                strokeLayerDrawable.setColor(value);
            }
        }
    }

    @Override
    public Integer get(View object) {
        if (object instanceof ForegroundDrawableView) {
            ForegroundDrawableView widget = (ForegroundDrawableView) object;
            Drawable foregroundDrawable = widget.getForegroundDrawable();
            if (foregroundDrawable instanceof StrokeLayerDrawable) {
                StrokeLayerDrawable strokeLayerDrawable = (StrokeLayerDrawable) foregroundDrawable;
                return strokeLayerDrawable.getColor();
            }
        }
        // Reached when either check fails, including when the foreground drawable is null.
        return Color.RED;
    }
}
