/*
 * Adapts a platform ObjectAnimator to AnimatorWrapper and passes play time, duration and state
 * queries straight through. Pausing uses the animator's own pause and resume from API 19. Older
 * devices cancel and remember the play time, then restart and seek back on resume. A listener
 * bridge routes the animator's callbacks to a WrapperListener.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;

import com.google.common.base.Preconditions;

class NativeAnimatorWrapper extends AnimatorWrapper {
    private final ObjectAnimator animator;
    /**
     * Written and read only below API 19, where pausing turns into a cancel.
     */
    private long pausedPlayTime;

    NativeAnimatorWrapper(ObjectAnimator animator) {
        this.animator = animator;
    }

    public void addListener(WrapperListener listener) {
        this.animator.addListener(NativeListenerBridge.wrap(listener));
    }

    public long getPlayTime() {
        return this.animator.getCurrentPlayTime();
    }

    public long getDuration() {
        return this.animator.getDuration();
    }

    public boolean isRunning() {
        return this.animator.isRunning();
    }

    public boolean isStarted() {
        return this.animator.isStarted();
    }

    public void pauseOrCancel() {
        // Animator.pause and Animator.resume exist only from API level 19, so older levels take
        // the cancel path.
        if (Build.VERSION.SDK_INT >= 19) {
            this.animator.pause();
        } else {
            this.pausedPlayTime = this.animator.getCurrentPlayTime();
            this.animator.cancel();
        }

    }

    /**
     * Below API 19 the animator was cancelled, so it is restarted and moved back to the saved play
     * time, read before cancel() resets it.
     */
    public void resume() {
        if (Build.VERSION.SDK_INT >= 19) {
            this.animator.resume();
        } else {
            long playtime = this.pausedPlayTime;
            this.animator.start();
            this.animator.setCurrentPlayTime(playtime);
        }

    }

    public void start() {
        this.animator.start();
    }

    public void setPlayTime(long playTime) {
        this.animator.setCurrentPlayTime(playTime);
    }

    public void cancel() {
        this.animator.cancel();
    }

    private static class NativeListenerBridge implements android.animation.Animator.AnimatorListener {
        private final WrapperListener listener;

        private NativeListenerBridge(WrapperListener listener) {
            // Rejects a null listener at once with NullPointerException, so addListener fails at
            // registration rather than at the first callback.
            Preconditions.checkNotNull(listener);
            this.listener = listener;
        }

        public static android.animation.Animator.AnimatorListener wrap(WrapperListener listener) {
            return new NativeListenerBridge(listener);
        }

        /**
         * Each platform callback maps one-to-one to the matching WrapperListener method, and the
         * Animator argument is not passed on.
         */
        public void onAnimationCancel(android.animation.Animator animation) {
            this.listener.onCancel();
        }

        public void onAnimationEnd(android.animation.Animator animation) {
            this.listener.onEnd();
        }

        public void onAnimationRepeat(android.animation.Animator animation) {
            this.listener.onRepeat();
        }

        public void onAnimationStart(android.animation.Animator animation) {
            this.listener.onStart();
        }
    }
}
