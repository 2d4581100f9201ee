/*
 * Adapts a NineOldAndroids ObjectAnimator to AnimatorWrapper, with straight pass-through for play
 * time, duration and state. No pause call is used here: pauseOrCancel always saves the play time
 * and cancels, and resume restarts and seeks back. A bridge turns the animator's listener
 * callbacks into WrapperListener calls.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import com.google.common.base.Preconditions;

class NineOldAnimatorWrapper extends AnimatorWrapper {
    private final ObjectAnimator animator;
    /**
     * Set by each pauseOrCancel and read by resume. It stays 0 until the first pause, so a resume
     * without an earlier pause restarts at 0.
     */
    private long pausedPlayTime;

    NineOldAnimatorWrapper(ObjectAnimator animator) {
        this.animator = animator;
    }

    public void addListener(WrapperListener listener) {
        this.animator.addListener(NineOldListenerBridge.wrap(listener));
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
        this.pausedPlayTime = this.animator.getCurrentPlayTime();
        // Cancelling reports onCancel through the bridge, which sets BaseAnimationPlayer's
        // cancelled flag until the restart's onStart clears it again.
        this.animator.cancel();
    }

    /**
     * The play time is recorded before the cancel, because start() restarts from zero; setting it back
     * afterwards continues where the cancel left off.
     */
    public void resume() {
        long playtime = this.pausedPlayTime;
        this.animator.start();
        this.animator.setCurrentPlayTime(playtime);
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

    private static class NineOldListenerBridge implements Animator.AnimatorListener {
        private final WrapperListener listener;

        private NineOldListenerBridge(WrapperListener listener) {
            // A null listener fails here with NullPointerException, at registration time.
            Preconditions.checkNotNull(listener);
            this.listener = listener;
        }

        public static Animator.AnimatorListener wrap(WrapperListener listener) {
            return new NineOldListenerBridge(listener);
        }

        /**
         * Callbacks forward one-to-one, and the Animator argument is not passed on.
         */
        public void onAnimationCancel(Animator animation) {
            this.listener.onCancel();
        }

        public void onAnimationEnd(Animator animation) {
            this.listener.onEnd();
        }

        public void onAnimationRepeat(Animator animation) {
            this.listener.onRepeat();
        }

        public void onAnimationStart(Animator animation) {
            this.listener.onStart();
        }
    }
}
