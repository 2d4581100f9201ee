/*
 * Framework android.util.Property counterpart of BorderColorCompatProperty: reads and writes the
 * stroke color of the StrokeLayerDrawable that a ForegroundDrawableView returns as its foreground
 * drawable. The view must be a ForegroundDrawableView and the drawable a StrokeLayerDrawable. If
 * either check fails, get answers red and set changes nothing.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;

import com.raltalor.purple.storytellingengine.android.graphics.StrokeLayerDrawable;
import com.raltalor.purple.storytellingengine.android.widget.ForegroundDrawableView;

/**
 * Animatable property representing a view's {@link StrokeLayerDrawable} color.
 */
public class BorderColorProperty extends Property<View, Integer> {

    public BorderColorProperty() {
        super(Integer.class, "borderColor");
    }

    @Override
    public Integer get(View object) {
        if (object instanceof ForegroundDrawableView) {
            ForegroundDrawableView widget = (ForegroundDrawableView) object;
            Drawable foregroundDrawable = widget.getForegroundDrawable();
            // A null foreground drawable also fails instanceof, so no separate null check is
            // needed.
            if (foregroundDrawable instanceof StrokeLayerDrawable) {
                StrokeLayerDrawable strokeLayerDrawable = (StrokeLayerDrawable) foregroundDrawable;
                return strokeLayerDrawable.getColor();
            }
        }
        // Opaque red fallback; an animator given only an end value would start from this color.
        return Color.RED;
    }

    @Override
    public void set(View object, Integer value) {
        if (object instanceof ForegroundDrawableView) {
            ForegroundDrawableView widget = (ForegroundDrawableView) object;
            Drawable foregroundDrawable = widget.getForegroundDrawable();
            // Values for views whose foreground is not a stroke layer are dropped without error.
            if (foregroundDrawable instanceof StrokeLayerDrawable) {
                StrokeLayerDrawable strokeLayerDrawable = (StrokeLayerDrawable) foregroundDrawable;
                strokeLayerDrawable.setColor(value);
            }
        }
    }
}
