/*
 * Plays a widget's AnimationActions. attachView turns each action into animators through the
 * subclass's createChildren, registers this player as their listener and keeps them as children.
 * Playback calls fan out to every child and then notify a copy of the PlayerListener set, while
 * the animator callbacks count ends and report onEnd once all children have finished. Seeking by
 * fraction goes through the subclass's applyProgress before child play times are realigned.
 * attachView must run before start, because start only sends onStart when children exist.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.interpolation.InterpolatorFactory;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAnimationPlayer implements AnimationPlayer, AnimatorWrapper.WrapperListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseAnimationPlayer.class);
    protected final StorytellingWidget widget;
    private final String name;
    /**
     * Counts child end callbacks since the last start or the last full completion, and is reset to
     * zero at both points.
     */
    private final AtomicInteger endedCount = new AtomicInteger();
    protected final List<AnimationAction> animations;
    protected final List<AnimatorWrapper> children;
    protected final Set<PlayerListener> listeners;
    /**
     * Longest child duration, in milliseconds, seen across buildChildren calls.
     */
    private long playTime;
    /**
     * Last position passed to seekTo. updateChildren applies it again to the children only for the
     * "scrollytelling" player.
     */
    private long seekPosition;
    private boolean playing;
    private boolean finished;
    /**
     * Set by a child's cancel callback and cleared by a child's start callback. While it is set,
     * end callbacks are ignored.
     */
    private boolean cancelled;

    protected BaseAnimationPlayer(StorytellingEngine engine, StorytellingWidget widget, List<AnimationAction> animations, String name) {
        this.widget = widget;
        // Copies the list, so later changes to the caller's list do not reach this player.
        this.animations = new ArrayList(animations);
        this.name = name;
        this.children = new ArrayList();
        this.listeners = new HashSet();
        new HashSet<>();
    }

    public static BaseAnimationPlayer create(StorytellingEngine engine, StorytellingWidget widget, List<AnimationAction> animations, String name) {
        // Picks the implementation by Android API level: AnimationPlayerApi23 from 23 up, and
        // AnimationPlayerLegacy below that.
        return Build.VERSION.SDK_INT >= 23 ? new AnimationPlayerApi23(engine, widget, animations, name) : new AnimationPlayerLegacy(engine, widget, animations, name);
    }

    // Keeps running animators at their position, otherwise jumps to the end or to the last seek position.
    private void updateChildren() {
        boolean isActive = this.playing && !this.finished;
        int index = 0;

        for (int count = this.children.size(); index < count; ++index) {
            AnimatorWrapper animator = this.children.get(index);
            // Branch order matters. The first branch applies only while the player is playing and
            // not finished. After a completed run, children are pinned at their end. Otherwise
            // only the "scrollytelling" player follows seekPosition, and other idle players leave
            // their children untouched.
            if ((animator.isRunning() || animator.isStarted()) && isActive) {
                animator.setPlayTime(animator.getPlayTime());
            } else if (this.playing && this.finished) {
                animator.setPlayTime(animator.getDuration());
            } else if ("scrollytelling".equals(this.name)) {
                animator.setPlayTime(this.seekPosition);
            }
        }

    }

    public void onEnd() {
        LOGGER.debug("onAnimationEnd[widget={}]", this.widget);
        // Animators also report an end after a cancel, so this guard stops a cancel from counting
        // toward completion.
        if (this.cancelled) {
            LOGGER.debug("onAnimationEnd[widget={}] -> cancelled", this.widget);
            return;
        }

        // Listeners are notified once every child animator has ended.
        if (this.endedCount.incrementAndGet() == this.children.size()) {
            LOGGER.debug("onAnimationEnd[widget={}] -> all finished", this.widget);
            this.finished = true;

            // Iterates a snapshot, so a listener may add or remove listeners during the callback.
            for (PlayerListener listener : new HashSet<>(this.listeners)) {
                listener.onEnd(this.widget);
            }

            // Resets the count so the next run starts from zero. With three children, the third
            // onEnd notifies listeners and the count goes back to 0.
            this.endedCount.set(0);
        }
    }

    public void resume() {
        for (AnimatorWrapper wrapper : this.children) {
            wrapper.resume();
        }

        for (PlayerListener listener : new HashSet<>(this.listeners)) {
            listener.onResume(this.widget);
        }

    }

    public void onCancel() {
        LOGGER.debug("onAnimationCancel[widget={}]", this.widget);
        this.cancelled = true;
    }

    public boolean hasAnimators() {
        return !this.animations.isEmpty();
    }

    public void onRepeat() {
        LOGGER.debug("onAnimationRepeat[widget={}]", this.widget);
    }

    protected AnimationAction getFirstAnimation() {
        return !this.animations.isEmpty() ? this.animations.get(0) : null;
    }

    public void pause() {
        for (AnimatorWrapper wrapper : this.children) {
            wrapper.pauseOrCancel();
        }

        for (PlayerListener listener : new HashSet<>(this.listeners)) {
            listener.onPause(this.widget);
        }

    }

    public void seekTo(long playTime) {
        for (AnimatorWrapper wrapper : this.children) {
            wrapper.setPlayTime(playTime);
        }

        this.seekPosition = playTime;
    }

    public void start() {
        this.playing = true;
        this.finished = false;
        this.endedCount.set(0);

        for (AnimatorWrapper wrapper : this.children) {
            wrapper.start();
        }

        if (!this.children.isEmpty()) {
            // onStart is sent only when attachView has built at least one child.
            Iterator iterator = (new HashSet(this.listeners)).iterator();

            while (iterator.hasNext()) {
                PlayerListener listener = (PlayerListener) iterator.next();
                listener.onStart(this.widget);
            }
        }

    }

    public void stop() {
        for (AnimatorWrapper wrapper : this.children) {
            // Cancels first, then rewinds to 0, so each child is left at its starting position.
            wrapper.cancel();
            wrapper.setPlayTime(0L);
        }

        this.playing = false;
        this.finished = true;
    }

    public void attachView(View parentView) {
        this.buildChildren(parentView);
    }

    public void seekToFraction(float fraction) {
        this.applyProgress(fraction);
        this.updateChildren();
    }

    public void onStart() {
        LOGGER.debug("onAnimationStart[widget={}]", this.widget);
        this.cancelled = false;
    }

    protected static float ratio(long part, long whole) {
        // Divides to 20 decimal places with rounding mode 4 (half-up), then caps the result at 1.
        // For example, ratio(50, 200) gives 0.25 and ratio(150, 100) gives 1.0. A zero whole
        // returns 0 rather than throwing.
        return whole == 0L ? 0.0F : Math.min(BigDecimal.valueOf(part).divide(BigDecimal.valueOf(whole), 20, 4).floatValue(), 1.0F);
    }

    // Uses the first non-null interpolator name.
    protected static Interpolator createInterpolator(String... names) {
        String[] candidates = names;
        int length = names.length;

        for (int index = 0; index < length; ++index) {
            String name = candidates[index];
            if (name != null) {
                return InterpolatorFactory.fromName(name);
            }
        }

        // Reached when every name is null or no names are given, so InterpolatorFactory receives
        // null and decides the result.
        return InterpolatorFactory.fromName(null);
    }

    private void buildChildren(View parentView) {
        List<AnimatorWrapper> wrappers = new ArrayList();

        for (AnimationAction action : this.animations) {
            wrappers.addAll(this.createChildren(parentView, action));
        }

        for (AnimatorWrapper wrapper : wrappers) {
            wrapper.addListener(this);
            // playTime keeps the largest duration across every build and is never lowered by a
            // later attachView.
            this.playTime = Math.max(this.playTime, wrapper.getDuration());
        }

        // Children are replaced only after every wrapper has been built and given its listener, so
        // an exception from createChildren leaves the old children in place.
        this.children.clear();
        this.children.addAll(wrappers);
    }

    protected static float add(float a, float b) {
        return a + b;
    }

    /**
     * Subclass hook that returns the wrapped animators for one action against the attached view.
     */
    protected abstract List<AnimatorWrapper> createChildren(View parentView, AnimationAction action);

    /**
     * Subclass hook that turns a fraction into animation state before updateChildren realigns the
     * children.
     */
    protected abstract void applyProgress(float fraction);
}
