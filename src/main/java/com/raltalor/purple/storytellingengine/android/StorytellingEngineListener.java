package com.raltalor.purple.storytellingengine.android;

import com.raltalor.purple.storytellingengine.android.widget.scene.Scene;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageEvent;

/**
 * Interface to be implemented by classes that want to be notified
 * when the engine state changes.
 */
public interface StorytellingEngineListener {

    /**
     * This method is called when the engine starts loading the document.
     *
     * @param storytellingFileName the file name of the document being loaded
     * @param engine {@link StorytellingEngine} of this page
     */
    void onLoading(String storytellingFileName, StorytellingEngine engine);

    /**
     * This method is called when the engine fails loading the document or its resources.
     *
     * @param storytellingFileName the file name of the document that failed loading
     * @param exception            {@link Exception}
     */
    void onLoadFailed(String storytellingFileName, Exception exception);

    /**
     * This method is called when the engine has finished loading and is ready, but not running.
     *
     * @param engine {@link StorytellingEngine} of this page
     */
    void onReady(StorytellingEngine engine);

    /**
     * This method is called when the engine starts running.
     *
     * @param engine {@link StorytellingEngine} of this page
     */
    void onRunning(StorytellingEngine engine);

    /**
     * This method is called when the engine was paused, and when a running engine is destroyed.
     *
     * @param engine {@link StorytellingEngine} of this page
     */
    void onPaused(StorytellingEngine engine);

    /**
     * This method is called when a running engine is stopped or destroyed.
     *
     * @param engine {@link StorytellingEngine} of this page
     */
    void onResumed(StorytellingEngine engine);

    /**
     * This method is called after the {@link StorytellingEngine} has been destroyed.
     *
     * @param engine {@link StorytellingEngine} of this page
     */
    void onDestroyed(StorytellingEngine engine);

    /**
     * This method is called when the {@link Scene} has been changed in the
     * {@link StorytellingEngine}.
     *
     * @param scene {@link Scene} of this engine
     */
    void onSceneChanged(Scene scene);

    /**
     * This method is called when a stage has been loaded into the engine.
     *
     * @param event {@link StageEvent} with the stage of this page
     */
    void onStageChanged(StageEvent event);
}
