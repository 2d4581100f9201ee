/*
 * Animates a view's pivotY through ScaledCompatProperty, which multiplies values by its scale
 * before setPivotY and divides getPivotY by it. With scale 2, set(view, 10f) stores a pivot of 20.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.view.View;

/**
 * Property for accessing the {@code pivotY} property.
 */
public class PivotYCompatProperty extends ScaledCompatProperty<View> {

    public PivotYCompatProperty() {
        super("pivotY");
    }

    @Override
    public void setValue(View object, float value) {
        object.setPivotY(value);
    }

    @Override
    protected float getValue(View object) {
        return object.getPivotY();
    }
}
