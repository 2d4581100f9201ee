/*
 * Animates a view's pivotX through ScaledCompatProperty, which multiplies values by its scale
 * before setPivotX and divides getPivotX by it. With scale 2, set(view, 10f) stores a pivot of 20.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.view.View;

/**
 * Property for accessing the {@code pivotX} property.
 */
public class PivotXCompatProperty extends ScaledCompatProperty<View> {

    public PivotXCompatProperty() {
        super("pivotX");
    }

    @Override
    public void setValue(View object, float value) {
        object.setPivotX(value);
    }

    @Override
    protected float getValue(View object) {
        return object.getPivotX();
    }
}
