package com.raltalor.purple.storytellingengine.android.widget.animation2;

import com.nineoldandroids.util.Property;

/**
 * Compat variant of {@link ScaledProperty}: values are multiplied by {@code scale} in the
 * {@code set} method and divided by {@code scale} in the {@code get} method.
 *
 * @param <T> type of object owning this property
 * @see ScaledProperty
 */
abstract class ScaledCompatProperty<T> extends Property<T, Float> {

    /**
     * Defaults to 1 so get and set pass values through unchanged until setScale is called.
     */
    private float scale = 1.0f;

    ScaledCompatProperty(String name) {
        super(Float.class, name);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public final Float get(T object) {
        // A scale of zero gives infinity or NaN here, so callers keep it non-zero. With scale 2, a
        // stored 100 reads back as 50.
        return getValue(object) / scale;
    }

    @Override
    public final void set(T object, Float value) {
        // With scale 2, animating to 50 stores 100 on the object, so get returns the 50 that was
        // set.
        setValue(object, value * scale);
    }

    protected abstract float getValue(T object);

    protected abstract void setValue(T object, float value);
}
