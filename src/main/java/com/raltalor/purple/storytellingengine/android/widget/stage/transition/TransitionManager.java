/*
 * Keeps at most one cross fade running. The from view fades out while the to view fades in over
 * 300 ms, then the end listener hides the old view and resets both alphas to 1.
 */
package com.raltalor.purple.storytellingengine.android.widget.stage.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Runs the change from one scene to the next: a cross fade, or a plain switch when not animated.
 * A new transition ends the running one first.
 */
public final class TransitionManager {

    private static final long DURATION = 300L;

    private AnimatorSet running;

    public TransitionManager() {
    }

    public void transition(final View from, final View to, boolean animated) {
        // end() jumps the running set to its final values and fires its end listener, so the
        // previous old view is hidden before the next change begins.
        if (running != null) {
            running.end();
            running = null;
        }
        // Showing the view that is already shown only makes sure it is visible and opaque.
        if (from == to) {
            to.setVisibility(View.VISIBLE);
            to.setAlpha(1.0f);
            return;
        }
        if (!animated || from == null) {
            if (from != null) {
                from.setVisibility(View.GONE);
            }
            to.setAlpha(1.0f);
            to.setVisibility(View.VISIBLE);
            return;
        }
        // The new view becomes visible at alpha 0 before the fade, so it never appears at full
        // opacity first.
        to.setAlpha(0.0f);
        to.setVisibility(View.VISIBLE);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(from, View.ALPHA, 1.0f, 0.0f), ObjectAnimator.ofFloat(to, View.ALPHA, 0.0f, 1.0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                from.setAlpha(1.0f);
                to.setAlpha(1.0f);
            }
        });
        running = set;
        set.start();
    }
}
