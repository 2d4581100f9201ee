/*
 * Describes one keyframe of an element animation: a target id, scale on X, rotation, a Transform
 * for bounds, a pivot point and a WidgetStyle used as the interpolator. All values are plain
 * mutable state set through setters. Equality and hashing cover these seven fields only and leave
 * out any ElementBase state.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import com.raltalor.purple.storytellingengine.android.ElementBase;
import com.raltalor.purple.storytellingengine.android.widget.style.WidgetStyle;

public class ElementAnimation extends ElementBase {
    private String targetId;
    /**
     * Defaults to 1, and the pivots default to 0.5, so a fresh instance differs from an all-zero
     * one in both equals and hashCode.
     */
    private float scaleX = 1.0F;
    private float rotation;
    private Transform bounds;
    private float pivotX = 0.5F;
    private float pivotY = 0.5F;
    /**
     * The interpolator setting is held as a WidgetStyle, not as an Interpolator instance.
     */
    private WidgetStyle interpolator;

    public ElementAnimation() {
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && ElementAnimation.class == o.getClass()) {
            ElementAnimation that = (ElementAnimation)o;
            if (Float.compare(that.rotation, this.rotation) != 0) {
                return false;
            } else if (Float.compare(that.scaleX, this.scaleX) != 0) {
                return false;
            } else if (Float.compare(that.pivotX, this.pivotX) != 0) {
                return false;
            } else if (Float.compare(that.pivotY, this.pivotY) != 0) {
                return false;
            } else {
                if (this.targetId != null) {
                    if (!this.targetId.equals(that.targetId)) {
                        return false;
                    }
                } else if (that.targetId != null) {
                    return false;
                }

                if (this.bounds != null) {
                    if (!this.bounds.equals(that.bounds)) {
                        return false;
                    }
                } else if (that.bounds != null) {
                    return false;
                }

                if (this.interpolator != null) {
                    if (!this.interpolator.equals(that.interpolator)) {
                        return false;
                    }
                } else if (that.interpolator != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public float getRotation() {
        return this.rotation;
    }

    public int hashCode() {
        // Zero floats add 0 and other floats add their raw bits. For a fresh instance, rotation
        // and a null targetId leave the result at 0, then scaleX 1.0 adds 0x3F800000 (1065353216)
        // after the multiply by 31.
        int result = this.rotation != 0.0F ? Float.floatToIntBits(this.rotation) : 0;
        result = 31 * result + (this.targetId != null ? this.targetId.hashCode() : 0);
        result = 31 * result + (this.scaleX != 0.0F ? Float.floatToIntBits(this.scaleX) : 0);
        result = 31 * result + (this.bounds != null ? this.bounds.hashCode() : 0);
        result = 31 * result + (this.interpolator != null ? this.interpolator.hashCode() : 0);
        result = 31 * result + (this.pivotX != 0.0F ? Float.floatToIntBits(this.pivotX) : 0);
        result = 31 * result + (this.pivotY != 0.0F ? Float.floatToIntBits(this.pivotY) : 0);
        return result;
    }

    public WidgetStyle getInterpolator() {
        return this.interpolator;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public Transform getBounds() {
        return this.bounds;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setBounds(Transform bounds) {
        this.bounds = bounds;
    }

    public void setInterpolator(WidgetStyle interpolator) {
        this.interpolator = interpolator;
    }
}
