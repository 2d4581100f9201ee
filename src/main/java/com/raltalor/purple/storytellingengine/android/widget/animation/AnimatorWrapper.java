/*
 * Gives players one interface over the platform ObjectAnimator and the NineOldAndroids one. The
 * overloaded wrap factories choose the adapter from the argument's static type.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.animation.ObjectAnimator;

abstract class AnimatorWrapper {
    public abstract void cancel();

    public abstract void setPlayTime(long playTime);

    public abstract void addListener(WrapperListener listener);

    public abstract long getPlayTime();

    public abstract long getDuration();

    public abstract boolean isRunning();

    public abstract boolean isStarted();

    /**
     * Each implementation decides whether to really pause, or to cancel and remember the position
     * for resume.
     */
    public abstract void pauseOrCancel();

    public abstract void resume();

    public abstract void start();

    protected AnimatorWrapper() {
    }

    public static AnimatorWrapper wrap(ObjectAnimator animator) {
        return new NativeAnimatorWrapper(animator);
    }

    public static AnimatorWrapper wrap(com.nineoldandroids.animation.ObjectAnimator animator) {
        return new NineOldAnimatorWrapper(animator);
    }

    /**
     * Receives each wrapped animator's lifecycle events, forwarded by the adapters' listener
     * bridges.
     */
    public static interface WrapperListener {
        void onStart();

        void onEnd();

        void onCancel();

        void onRepeat();
    }
}
