package com.raltalor.purple.storytellingengine.android;

import android.view.View;

import com.raltalor.purple.storytellingengine.android.view.StorytellingView;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;

/**
 * The <code>StorytellingEngine</code> processes STXML files with the purpose
 * of creating a {@link com.raltalor.purple.storytellingengine.android.widget.stage.StageController}
 * widget object that is hosted by a {@link android.view.View}.
 * <p>This interface represents the actual engine that can be attached to widgets or controllers.
 */
public interface StorytellingEngine {

    <T> T getService(String serviceName);

    /**
     * Gets the {@link EngineManager} which is creating this instance.
     *
     * @return {@link EngineManager}
     */
    EngineManager getEngineManager();

    /**
     * Called to destroy this engine and all Storytelling content.
     */
    void destroy();

    /**
     * Determines whether the engine is ready.
     *
     * @return true when the engine is ready.
     */
    boolean isReady();

    /**
     * Called when Storytelling content should be loaded
     */
    void loadDefault(String content);

    /**
     * Called when Storytelling content should be loaded, starting from the given state.
     */
    void load(String content, StorytellingBundle initialBundle);

    /**
     * Determines whether the engine is paused.
     *
     * @return true when the engine is paused.
     */
    boolean isPaused();

    /**
     * Called when Storytelling content should be resumed.
     */
    void resume();

    /**
     * Called when Storytelling content should start running.
     */
    void start();

    /**
     * This method should be invoked when this object should be stopped.
     */
    void stop();

    /**
     * Determines whether the engine is running.
     *
     * @return true when the engine is running.
     */
    boolean isRunning();

    /**
     * Determines whether the engine was destroyed.
     *
     * @return true when the engine was destroyed.
     */
    boolean isDestroyed();

    /**
     * Called when Storytelling content should be paused.
     */
    void pause();

    /**
     * Gets the {@link StorytellingLog} which is created by this instance.
     *
     * @return {@link StorytellingLog}
     */
    StorytellingLog getLog();

    /**
     * Null until a load has attached a stage.
     */
    com.raltalor.purple.storytellingengine.android.widget.stage.StageController getStage();

    /**
     * Gets the current {@link StoryPage} which is set on this
     * instance.
     *
     * @return {@link StoryPage}
     */
    StorytellingConfig getPage();

    /**
     * Null until a load has attached a stage.
     */
    com.raltalor.purple.storytellingengine.android.widget.WidgetManager getWidgetManager();

    StorytellingView getView();

    SessionState getSessionState();

    com.raltalor.purple.storytellingengine.android.widget.stage.transition.TransitionManager getTransitionManager();

    /**
     * Returns null when no stage is attached yet.
     */
    StorytellingBundle saveState();

    /**
     * Controllers are keyed by widget id, so registering a second controller for the same id
     * replaces the first.
     */
    void registerController(AbstractWidgetController<? extends StorytellingWidget, ? extends View> controller);

    /**
     * Hands an action the content cannot run itself to the page listener.
     *
     * @return false when there is no page listener.
     */
    boolean dispatchAction(StorytellingAction action);

}
