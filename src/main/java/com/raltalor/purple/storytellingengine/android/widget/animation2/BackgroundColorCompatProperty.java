/*
 * Exposes the fill color of a view's ShadowLayerDrawable background as an Integer property for
 * nineoldandroids animators, so they can read and write it. Views with any other background are
 * left untouched by set and read as red by get.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nineoldandroids.util.Property;

import com.raltalor.purple.storytellingengine.android.graphics.ShadowLayerDrawable;

/**
 * Animatable property representing a view's {@link ShadowLayerDrawable} color.
 */
public class BackgroundColorCompatProperty extends Property<View, Integer> {

    public BackgroundColorCompatProperty() {
        super(Integer.class, "backgroundColor");
    }

    @Override
    public void set(View object, Integer value) {
        Drawable backgroundDrawable = object.getBackground();
        // A null background also fails this instanceof test, so views without a
        // ShadowLayerDrawable silently ignore the value.
        if (backgroundDrawable instanceof ShadowLayerDrawable) {
            ShadowLayerDrawable shadowLayerDrawable = (ShadowLayerDrawable) backgroundDrawable;
            shadowLayerDrawable.setColor(value);
        }
    }

    @Override
    public Integer get(View object) {
        Drawable backgroundDrawable = object.getBackground();
        if (backgroundDrawable instanceof ShadowLayerDrawable) {
            ShadowLayerDrawable shadowLayerDrawable = (ShadowLayerDrawable) backgroundDrawable;
            return shadowLayerDrawable.getColor();
        }
        // Fallback for views whose background is not a ShadowLayerDrawable: opaque red.
        return Color.RED;
    }
}
