/*
 * Turns each animation action into one platform ObjectAnimator per animated property of the target
 * view, all sharing the action's duration and the interpolator named by its first keyframe.
 * Translation goes through property objects that are given the stage scale, so keyframe offsets in
 * stage units become pixels. Scale and rotation use the View properties directly. applyProgress
 * seeks every animator this class built to the same fraction of its duration, which keeps the
 * properties in step.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.WidgetLayout;
import com.raltalor.purple.storytellingengine.android.widget.animation2.TranslationXProperty;
import com.raltalor.purple.storytellingengine.android.widget.animation2.TranslationYProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays keyframe animations with the platform's animators: translation (in stage units, scaled
 * like the stage), scale and rotation of the target element, one animator per property.
 */
class AnimationPlayerApi23 extends BaseAnimationPlayer {

    AnimationPlayerApi23(StorytellingEngine engine, StorytellingWidget widget, List<AnimationAction> animations, String name) {
        super(engine, widget, animations, name);
    }

    @Override
    protected List<AnimatorWrapper> createChildren(View parentView, AnimationAction action) {
        // An empty list means this action animates nothing, either because no view carries the
        // target id or because there are no keyframes.
        final List<AnimatorWrapper> result = new ArrayList<>();
        final View target = Keyframes.findTarget(parentView, action, widget);
        final List<ElementAnimation> keyframes = action.getKeyframes();
        if (target == null || keyframes.isEmpty()) {
            return result;
        }
        // The scale is read once here, so translations keep the stage scale that applied when the
        // animators were built.
        final float scale = WidgetLayout.getScale(target);
        // The pivot comes from the first keyframe only and uses the view's current size.
        Keyframes.applyPivot(target, keyframes.get(0));
        // Seconds to milliseconds: 1.25 becomes 1250.
        final long duration = Math.round(action.getDuration() * 1000);
        final Interpolator interpolator = createInterpolator(Keyframes.interpolatorName(keyframes.get(0)));
        final TranslationXProperty translationX = new TranslationXProperty();
        translationX.setScale(scale);
        final TranslationYProperty translationY = new TranslationYProperty();
        translationY.setScale(scale);
        // Each call passes all keyframe values, which ObjectAnimator spreads evenly over the
        // duration; three keyframes over 2000 ms are reached at 0, 1000 and 2000 ms. All five
        // properties are animated even when their values never change.
        add(result, target, translationX, Keyframes.values(keyframes, Keyframes.TRANSLATION_X), duration, interpolator);
        add(result, target, translationY, Keyframes.values(keyframes, Keyframes.TRANSLATION_Y), duration, interpolator);
        add(result, target, View.SCALE_X, Keyframes.values(keyframes, Keyframes.SCALE_X), duration, interpolator);
        add(result, target, View.SCALE_Y, Keyframes.values(keyframes, Keyframes.SCALE_Y), duration, interpolator);
        add(result, target, View.ROTATION, Keyframes.values(keyframes, Keyframes.ROTATION), duration, interpolator);
        return result;
    }

    private static void add(List<AnimatorWrapper> result, View target, Property<View, Float> property, float[] values,
                            long duration, Interpolator interpolator) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        result.add(AnimatorWrapper.wrap(animator));
    }

    @Override
    protected void applyProgress(float fraction) {
        for (AnimatorWrapper child : children) {
            // The product is truncated: fraction 0.5 of 1250 ms seeks to 625 ms, and 0.3337 of
            // 1000 ms seeks to 333 ms.
            child.setPlayTime((long) (fraction * child.getDuration()));
        }
    }
}
