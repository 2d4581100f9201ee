/*
 * Animator listener that records whether a cancel was reported, for subclasses to check through
 * isCancelled. The flag is never reset, so one instance covers one animator lifetime.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class CancelTrackingListener extends AnimatorListenerAdapter {
    private boolean cancelled = false;

    public CancelTrackingListener() {
    }

    protected boolean isCancelled() {
        return this.cancelled;
    }

    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.cancelled = true;
    }
}
