/*
 * Owns the scene controllers of a stage, indexed by scene id once the views exist, and tracks
 * which one is shown. Every scene change goes through showScene, which hands the views to the
 * engine's transition manager, starts and stops scenes only while the stage runs, and tells the
 * page listener. prepare shows the start scene, load and jumpToElement switch scenes on request,
 * and saveState and restore carry the shown scene id and the vertical scroll offset across a
 * rebuild. Pause and resume reach only the shown scene.
 */
package com.raltalor.purple.storytellingengine.android.widget.stage;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.raltalor.purple.storytellingengine.android.StorytellingBundle;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.StorytellingEngineListener;
import com.raltalor.purple.storytellingengine.android.util.ColorParser;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.WidgetLayout;
import com.raltalor.purple.storytellingengine.android.widget.scene.Scene;
import com.raltalor.purple.storytellingengine.android.widget.scene.SceneController;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controls the stage of an engine: it shows one scene at a time, switches scenes, scrolls to
 * elements, and saves and restores the scene shown and the scroll position.
 */
public class StageController extends AbstractWidgetController<StageWidget, StageView> implements Stage {

    private static final Logger LOG = LoggerFactory.getLogger(StageController.class);

    /**
     * Bundle keys for the shown scene's id and for the scroll offset in pixels.
     */
    private static final String STATE_SCENE = "scene";
    private static final String STATE_SCROLL = "scrollY";

    /**
     * Maps scene id to controller, in child order. onViewCreated fills it, so lookups made before
     * the views exist find nothing.
     */
    private final Map<String, SceneController> scenes = new LinkedHashMap<>();
    /**
     * Null until a scene is shown; showScene is the only code that changes it.
     */
    private SceneController currentScene;

    public StageController(StorytellingEngine engine, StageWidget widget, AbstractWidgetController<?, ?> parent) {
        super(engine, widget, parent);
    }

    @Override
    protected StageView onCreateView(ViewGroup parentView) {
        final StageView view = new StageView(parentView.getContext());
        view.setStageSize(widget.getWidth(), widget.getHeight());
        // The fit strategy comes from the engine's page config; StageView keeps its own default
        // when this is null.
        view.setContentFitStrategy(engine.getPage().contentFitStrategy());
        if (widget.getBackgroundColor() != null) {
            view.setBackgroundColor(ColorParser.parse(widget.getBackgroundColor()));
        }
        return view;
    }

    @Override
    protected ViewGroup getChildContainer() {
        // Child views go into the scrolled stage layer rather than into the frame itself, so
        // scenes scroll with it.
        return getView().getStageLayer();
    }

    @Override
    protected void onViewCreated(StageView view) {
        for (AbstractWidgetController<?, ?> child : getChildren()) {
            if (child instanceof SceneController) {
                final SceneController scene = (SceneController) child;
                // Scenes with the same id overwrite each other, and the last one wins.
                scenes.put(scene.getWidget().getId(), scene);
                // Every scene starts hidden; the transition in showScene makes the chosen one
                // visible.
                scene.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void prepare(CompletionCallback callback) {
        final Scene startScene = widget.getStartScene();
        // Shows the start scene without animation before the base prepare; with no scenes nothing
        // is shown and currentScene stays null.
        showScene(startScene != null ? scenes.get(startScene.getId()) : null, false);
        super.prepare(callback);
    }

    @Override
    public void restore(StorytellingBundle savedState, CompletionCallback callback) {
        // Preparing first shows the start scene, so a missing or unknown saved id leaves that
        // scene shown.
        prepare(null);
        final SceneController scene = scenes.get(savedState.getString(STATE_SCENE, null));
        if (scene != null) {
            showScene(scene, false);
        }
        // The offset was saved as a long and is cast back to int here.
        final int scrollY = (int) savedState.getLong(STATE_SCROLL, 0L);
        // Posted so the scroll runs after the restored scene has been laid out; ScrollView clamps
        // offsets to its current content height.
        getView().post(() -> getView().scrollToPosition(scrollY, false));
        if (callback != null) {
            callback.complete();
        }
    }

    @Override
    public void saveState(StorytellingBundle outState) {
        // Keys are written only when there is something to save; for missing keys, restore falls
        // back to the start scene and offset 0.
        if (currentScene != null) {
            outState.putString(STATE_SCENE, currentScene.getWidget().getId());
        }
        if (getView() != null) {
            outState.putLong(STATE_SCROLL, getView().getScrollPosition());
        }
    }

    /**
     * Makes the scene the shown one; a running stage starts it and stops the one before.
     */
    private void showScene(SceneController scene, boolean animated) {
        // Null and the already shown scene are ignored, so loading the same page again neither
        // reruns its show actions nor notifies the listener.
        if (scene == null || scene == currentScene) {
            return;
        }
        final SceneController previous = currentScene;
        currentScene = scene;
        // The transition runs even when the stage is not running, so visibility is already right
        // before start; on the first show previous is null and the scene simply appears.
        engine.getTransitionManager().transition(previous != null ? previous.getView() : null, scene.getView(), animated);
        // Only a running stage starts scenes; otherwise start() starts currentScene later. The old
        // scene stops before the new one starts, so its animation players end first.
        if (getState() == WidgetState.RUNNING) {
            if (previous != null) {
                previous.stop();
            }
            scene.start();
        }
        final StorytellingEngineListener listener = engine.getPage().listener();
        if (listener != null) {
            listener.onSceneChanged(scene.getWidget());
        }
    }

    public SceneController getCurrentScene() {
        return currentScene;
    }

    @Override
    public void load(String pageId, Listener listener) {
        // Page ids are scene ids.
        final SceneController scene = scenes.get(pageId);
        if (scene == null) {
            LOG.warn("No page {} on stage {}", pageId, widget.getId());
            return;
        }
        // Animated only while running, so loads made during setup switch at once.
        showScene(scene, getState() == WidgetState.RUNNING);
        if (listener != null) {
            listener.onPageLoaded();
            getView().post(listener::onPageReady);
        }
    }

    @Override
    public void start() {
        // The state is set before the scene starts, so any showScene reached during that start
        // already sees RUNNING.
        setState(WidgetState.RUNNING);
        if (currentScene != null) {
            currentScene.start();
        }
    }

    @Override
    public void pause() {
        // Only the shown scene is paused; the others were stopped or never started.
        if (currentScene != null) {
            currentScene.pause();
        }
        setState(WidgetState.PAUSED);
    }

    @Override
    public void resume() {
        if (currentScene != null) {
            currentScene.resume();
        }
        setState(WidgetState.RUNNING);
    }

    /**
     * Moves the stage by the offsets of a component definition: the rect gives the space to keep
     * free on each side.
     */
    public void applyRect(Rect componentDefinitionRect) {
        // StageView measures inside its padding, so this also makes the stage scale be recomputed
        // for the space that is left.
        getView().setPadding(componentDefinitionRect.left, componentDefinitionRect.top,
                componentDefinitionRect.right, componentDefinitionRect.bottom);
    }

    /**
     * Scrolls to the element with the given id or name, in the shown scene or, failing that, in
     * another scene, which is shown first.
     */
    public void jumpToElement(String elementName, JumpToElementAlignment alignment) {
        // The shown scene is searched first, so an id found in several scenes resolves to the
        // shown one; other scenes are tried in map order and the first match wins.
        SceneController target = currentScene;
        StorytellingWidget element = target != null ? target.getWidget().findWidget(elementName) : null;
        if (element == null) {
            for (SceneController scene : scenes.values()) {
                element = scene.getWidget().findWidget(elementName);
                if (element != null) {
                    target = scene;
                    break;
                }
            }
        }
        if (element == null) {
            LOG.warn("Element {} not found", elementName);
            return;
        }
        // Switches without animation so the target scene is visible before the scroll; showScene
        // ignores the call when the element is already in the shown scene.
        showScene(target, false);
        final StageView view = getView();
        // Element positions are in stage units and the layer's scale turns them into pixels: y 400
        // and height 100 at scale 1.5 give top 600 and height 150.
        final float scale = WidgetLayout.getScale(view.getStageLayer());
        final int top = Math.round(element.getAbsoluteY() * scale);
        final int height = Math.round(element.getHeight() * scale);
        final int viewport = view.getViewportHeight();
        final int y;
        switch (alignment != null ? alignment : JumpToElementAlignment.TOP) {
            case CENTER:
                // CENTER puts the element's middle at the viewport's middle: with viewport 1000,
                // top 600 and height 150 this gives 600 - 425 = 175.
                y = top - (viewport - height) / 2;
                break;
            case BOTTOM:
                // BOTTOM lines up the element's lower edge with the viewport's: 600 - 850 = -250,
                // which the clamp below turns into 0.
                y = top - (viewport - height);
                break;
            case TOP:
            default:
                y = top;
                break;
        }
        // Negative offsets are raised to 0; ScrollView itself clamps offsets past the end.
        view.scrollToPosition(Math.max(0, y), true);
    }

    /**
     * No widget starts other activities, so results are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug("onActivityResult[requestCode={}, resultCode={}]", requestCode, resultCode);
    }
}
