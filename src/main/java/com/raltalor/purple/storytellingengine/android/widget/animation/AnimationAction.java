/*
 * Holds one named animation step for a target: a duration plus an ordered list of ElementAnimation
 * keyframes, filled through addKeyframe and handed out read-only. Equality and hashing cover the
 * inherited StorytellingAction state and all four fields. isInstant reports false, so the action
 * counts as one that takes time.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimationAction extends StorytellingAction {
    private String name;
    /**
     * Starts empty and non-null. addKeyframe appends in call order, and that order affects
     * equality because List.equals compares element by element.
     */
    private List<ElementAnimation> keyframes = new ArrayList();
    private double duration;
    private String target;

    public AnimationAction() {
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals an AnimationAction.
     * Double.compare makes two NaN durations equal, while 0.0 and -0.0 differ.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && AnimationAction.class == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            } else {
                AnimationAction that = (AnimationAction)o;
                if (Double.compare(that.duration, this.duration) != 0) {
                    return false;
                } else {
                    if (this.name != null) {
                        if (!this.name.equals(that.name)) {
                            return false;
                        }
                    } else if (that.name != null) {
                        return false;
                    }

                    if (this.keyframes != null) {
                        if (!this.keyframes.equals(that.keyframes)) {
                            return false;
                        }
                    } else if (that.keyframes != null) {
                        return false;
                    }

                    // The last check is also the result: a matching target, or both null, returns
                    // true, and anything else falls through to false.
                    if (this.target != null) {
                        if (this.target.equals(that.target)) {
                            return true;
                        }
                    } else if (that.target == null) {
                        return true;
                    }

                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = super.hashCode();
        long temp = Double.doubleToLongBits(this.duration);
        // Folds the 64 duration bits into an int. A duration of 1.0 has bits 0x3FF0000000000000,
        // the shift gives 0x3FF00000, and the XOR cut to int is 0x3FF00000.
        result = 31 * result + (int)(temp ^ temp >>> 32);
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.keyframes != null ? this.keyframes.hashCode() : 0);
        result = 31 * result + (this.target != null ? this.target.hashCode() : 0);
        return result;
    }

    public double getDuration() {
        return this.duration;
    }

    public List<ElementAnimation> getKeyframes() {
        // Returns a read-only view over the live list, so later addKeyframe calls show through it,
        // and callers that try to modify it get UnsupportedOperationException.
        return Collections.unmodifiableList(this.keyframes);
    }

    public String getTarget() {
        return this.target;
    }

    public String getName() {
        return this.name;
    }

    public void addKeyframe(ElementAnimation keyframe) {
        this.keyframes.add(keyframe);
    }

    @Override
    public boolean isInstant() {
        return false;
    }
}
