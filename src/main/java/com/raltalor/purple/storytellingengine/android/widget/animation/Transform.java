/*
 * Mutable value object for one keyframe's bounds: translation, scale and rotation as floats, and
 * width and height as ints, all set through setters after a no-argument constructor. equals and
 * hashCode cover all seven fields. Keyframes.values reads translation and scale from it, and
 * because scale starts at 0, bounds whose scale is never set shrink the element to nothing.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

/**
 * Position, scale, rotation and integer size of an element at one keyframe. All fields start at
 * zero.
 */
public class Transform {
    /**
     * Starts at 0, not 1, like every field here.
     */
    private float scaleX;
    private float translationY;
    private float scaleY;
    private int height;
    private int width;
    private float translationX;
    private float rotation;

    public Transform() {
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getTranslationX() {
        return this.translationX;
    }

    public float getTranslationY() {
        return this.translationY;
    }

    /**
     * Floats use Float.compare, so NaN matches NaN and 0.0 differs from -0.0; width and height
     * compare exactly.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Transform.class == o.getClass()) {
            Transform that = (Transform)o;
            // Fields are checked one by one, and the first difference ends the comparison.
            if (Float.compare(that.translationX, this.translationX) != 0) {
                return false;
            } else if (Float.compare(that.translationY, this.translationY) != 0) {
                return false;
            } else if (Float.compare(that.scaleX, this.scaleX) != 0) {
                return false;
            } else if (Float.compare(that.scaleY, this.scaleY) != 0) {
                return false;
            } else if (Float.compare(that.rotation, this.rotation) != 0) {
                return false;
            } else if (this.width != that.width) {
                return false;
            } else {
                return this.height == that.height;
            }
        } else {
            return false;
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Zero floats hash as 0; the hash stays consistent with equals because equal objects have
     * identical float bits.
     */
    public int hashCode() {
        // A zero component adds 0 before the next multiplication by 31. Example: all floats zero,
        // width 2 and height 3 give 31 * 2 + 3 = 65.
        int result = this.translationX != 0.0F ? Float.floatToIntBits(this.translationX) : 0;
        result = 31 * result + (this.translationY != 0.0F ? Float.floatToIntBits(this.translationY) : 0);
        result = 31 * result + (this.scaleX != 0.0F ? Float.floatToIntBits(this.scaleX) : 0);
        result = 31 * result + (this.scaleY != 0.0F ? Float.floatToIntBits(this.scaleY) : 0);
        result = 31 * result + (this.rotation != 0.0F ? Float.floatToIntBits(this.rotation) : 0);
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        return result;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public void setWidth(int width) {
        // No range check; negative sizes are stored as given.
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
