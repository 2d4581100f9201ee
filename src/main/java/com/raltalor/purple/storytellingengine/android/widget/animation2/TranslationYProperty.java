/*
 * Framework-Property version of translationY on ScaledProperty: with scale 3, set(view, 10f)
 * stores 30 and get returns 10. The public setValue writes the raw value, bypassing the scale.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.view.View;

/**
 * Property for accessing the {@code translationY} property.
 */
public class TranslationYProperty extends ScaledProperty<View> {

    public TranslationYProperty() {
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
