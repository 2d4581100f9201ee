/*
 * Animates translationY through ScaledCompatProperty: set(view, 10f) with scale 3 stores 30, and
 * get divides the stored 30 back to 10. setValue is widened to public, and calling it directly
 * writes without the scale.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.view.View;

/**
 * Property for accessing the {@code translationY} property.
 */
public class TranslationYCompatProperty extends ScaledCompatProperty<View> {

    public TranslationYCompatProperty() {
        super("translationY");
    }

    @Override
    public void setValue(View object, float value) {
        object.setTranslationY(value);
    }

    @Override
    protected float getValue(View object) {
        return object.getTranslationY();
    }
}
