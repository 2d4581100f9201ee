/*
 * Builds the same five animators per action as AnimationPlayerApi23, but with NineOldAndroids
 * ObjectAnimators that find each property by its name. No scale-aware property object is used
 * here, so translation keyframes are multiplied by the stage scale before the animators are built.
 * Progress is applied the same way, by seeking every animator to one fraction of its own duration.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.WidgetLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays keyframe animations with NineOldAndroids animators on platforms before API 23; the same
 * properties as {@link AnimationPlayerApi23}.
 */
class AnimationPlayerLegacy extends BaseAnimationPlayer {

    AnimationPlayerLegacy(StorytellingEngine engine, StorytellingWidget widget, List<AnimationAction> animations, String name) {
        super(engine, widget, animations, name);
    }

    @Override
    protected List<AnimatorWrapper> createChildren(View parentView, AnimationAction action) {
        final List<AnimatorWrapper> result = new ArrayList<>();
        // No target view or no keyframes gives an empty list.
        final View target = Keyframes.findTarget(parentView, action, widget);
        final List<ElementAnimation> keyframes = action.getKeyframes();
        if (target == null || keyframes.isEmpty()) {
            return result;
        }
        // Read once, so a later change of the stage scale does not reach translations that are
        // already built.
        final float scale = WidgetLayout.getScale(target);
        Keyframes.applyPivot(target, keyframes.get(0));
        final long duration = Math.round(action.getDuration() * 1000);
        final Interpolator interpolator = createInterpolator(Keyframes.interpolatorName(keyframes.get(0)));
        // Only translation is converted to pixels; scale factors and degrees have no unit and go
        // in as they are.
        add(result, target, "translationX", scaled(Keyframes.values(keyframes, Keyframes.TRANSLATION_X), scale), duration, interpolator);
        add(result, target, "translationY", scaled(Keyframes.values(keyframes, Keyframes.TRANSLATION_Y), scale), duration, interpolator);
        add(result, target, "scaleX", Keyframes.values(keyframes, Keyframes.SCALE_X), duration, interpolator);
        add(result, target, "scaleY", Keyframes.values(keyframes, Keyframes.SCALE_Y), duration, interpolator);
        add(result, target, "rotation", Keyframes.values(keyframes, Keyframes.ROTATION), duration, interpolator);
        return result;
    }

    private static float[] scaled(float[] values, float scale) {
        // Returns a new array and leaves the values from Keyframes untouched; for example, 15
        // stage units at scale 2 become 30 pixels.
        final float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] * scale;
        }
        return result;
    }

    private static void add(List<AnimatorWrapper> result, View target, String property, float[] values,
                            long duration, Interpolator interpolator) {
        // The property name must match the view's setter, for example "translationX" for
        // setTranslationX, or the library cannot animate it.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        result.add(AnimatorWrapper.wrap(animator));
    }

    @Override
    protected void applyProgress(float fraction) {
        for (AnimatorWrapper child : children) {
            // Seeks with truncation to whole milliseconds, so all five animators sit at the same
            // point of the action.
            child.setPlayTime((long) (fraction * child.getDuration()));
        }
    }
}
