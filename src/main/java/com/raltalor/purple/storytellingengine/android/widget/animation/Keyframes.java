/*
 * Static helpers shared by both animation players. They find the view to animate, set its pivot,
 * name the interpolator, and pull one property's value from every keyframe into an array ready for
 * an animator.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.view.View;

import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;

import java.util.List;

/**
 * Reads the values of keyframes for the animation players.
 */
final class Keyframes {

    /**
     * Property selectors for values(); any other number is treated as ROTATION.
     */
    static final int TRANSLATION_X = 0;
    static final int TRANSLATION_Y = 1;
    static final int SCALE_X = 2;
    static final int SCALE_Y = 3;
    static final int ROTATION = 4;

    private Keyframes() {
    }

    /**
     * The view of the animation's target (by default the widget that runs it) inside the parent
     * view.
     */
    static View findTarget(View parentView, AnimationAction action, StorytellingWidget widget) {
        // The action's own target id wins, otherwise the running widget's id. Matching is by tag
        // equality, so target views must carry the id string as their tag, and the search covers
        // parentView and its descendants.
        final String target = action.getTarget() != null ? action.getTarget() : widget.getId();
        if (target == null) {
            return null;
        }
        return parentView.findViewWithTag(target);
    }

    static void applyPivot(View target, ElementAnimation keyframe) {
        // Pivot values are fractions of the size: pivotX 0.5 on a view 200 px wide gives 100 px.
        // Before the view is laid out its size is 0, so the pivot becomes 0.
        target.setPivotX(keyframe.getPivotX() * target.getWidth());
        target.setPivotY(keyframe.getPivotY() * target.getHeight());
    }

    static String interpolatorName(ElementAnimation keyframe) {
        return keyframe.getInterpolator() != null ? keyframe.getInterpolator().getTitle() : null;
    }

    static float[] values(List<ElementAnimation> keyframes, int property) {
        // One value per keyframe, in keyframe order; an empty list gives an empty array.
        final float[] values = new float[keyframes.size()];
        for (int i = 0; i < values.length; i++) {
            final ElementAnimation keyframe = keyframes.get(i);
            final Transform bounds = keyframe.getBounds();
            switch (property) {
                case TRANSLATION_X:
                    // A keyframe without bounds has no offset, so translation falls back to 0.
                    values[i] = bounds != null ? bounds.getTranslationX() : 0.0f;
                    break;
                case TRANSLATION_Y:
                    values[i] = bounds != null ? bounds.getTranslationY() : 0.0f;
                    break;
                case SCALE_X:
                    // Without bounds, the keyframe's own scale is used.
                    values[i] = bounds != null ? bounds.getScaleX() : keyframe.getScaleX();
                    break;
                case SCALE_Y:
                    values[i] = bounds != null ? bounds.getScaleY() : keyframe.getScaleX();
                    break;
                case ROTATION:
                default:
                    // Rotation always comes from the keyframe, never from its bounds.
                    values[i] = keyframe.getRotation();
                    break;
            }
        }
        return values;
    }
}
