/*
 * Control surface for a widget's animations: attachView binds the view the animators drive, then
 * start, stop, pause, resume and seeking by time or fraction steer them, while PlayerListener
 * receives lifecycle events for the widget.
 */
package com.raltalor.purple.storytellingengine.android.widget.animation;

import android.view.View;

import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;

public interface AnimationPlayer {

    boolean hasAnimators();

    void seekToFraction(float fraction);

    void resume();

    void pause();

    void start();

    void stop();

    void seekTo(long playTime);

    void attachView(View view);

    public interface PlayerListener {
        void onStart(StorytellingWidget widget);

        void onResume(StorytellingWidget widget);

        void onPause(StorytellingWidget widget);

        void onEnd(StorytellingWidget widget);
    }
}
