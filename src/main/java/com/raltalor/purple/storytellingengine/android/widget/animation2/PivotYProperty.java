/*
 * Framework-Property version of pivotY built on ScaledProperty: set multiplies by the scale before
 * setPivotY and get divides by it. With scale 0.5, a stored 40 reads back as 80.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.view.View;

/**
 * Property for accessing the {@code pivotY} property.
 */
public class PivotYProperty extends ScaledProperty<View> {

    public PivotYProperty() {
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
