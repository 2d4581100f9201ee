/*
 * Framework-Property version of pivotX built on ScaledProperty: set multiplies by the scale before
 * setPivotX and get divides by it. With scale 0.5, a stored 40 reads back as 80.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.view.View;

/**
 * Property for accessing the {@code pivotX} property.
 */
public class PivotXProperty extends ScaledProperty<View> {

    public PivotXProperty() {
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
