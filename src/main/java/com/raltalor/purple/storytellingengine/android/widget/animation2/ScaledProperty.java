package com.raltalor.purple.storytellingengine.android.widget.animation2;

import android.util.Property;

/**
 * Simple wrapper around {@link Property} that will scale the value when getting and setting it.
 * Values are multiplied by {@code scale} in the {@code set} method and divided by {@code scale}
 * in the {@code get} method.
 *
 * @param <T> the type of object being animated
 */
abstract class ScaledProperty<T> extends Property<T, Float> {

    /**
     * Defaults to 1 so values pass through unchanged until setScale is called.
     */
    private float scale = 1.0f;

    ScaledProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public final void set(T object, Float value) {
        // A null value throws on unboxing. With scale 2, setting 50 stores 100 on the object, and
        // get then returns 50.
        setValue(object, value * scale);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public final Float get(T object) {
        // Dividing by the same scale that set multiplied by keeps get and set symmetric; a zero
        // scale yields infinity or NaN.
        return getValue(object) / scale;
    }

    protected abstract float getValue(T object);

    protected abstract void setValue(T object, float value);
}
