/*
 * Builds the view of one scene and runs its actions. On start it walks the scene's widget tree and
 * runs every widget's show actions. It sorts those actions into animations, which it plays on its
 * own view, and all other actions, which go to the engine's dispatcher. Each batch of animations
 * becomes one player, kept in a list that pause, resume and stop forward to, so players last only
 * as long as one run of the scene.
 */
package com.raltalor.purple.storytellingengine.android.widget.scene;

import android.view.ViewGroup;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.util.ColorParser;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.WidgetLayout;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.animation.AnimationAction;
import com.raltalor.purple.storytellingengine.android.widget.animation.AnimationPlayer;
import com.raltalor.purple.storytellingengine.android.widget.animation.BaseAnimationPlayer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows a scene. When the scene starts it runs the "show" actions of its elements; it also runs
 * the actions its elements ask for (animations here, everything else through the engine).
 */
public class SceneController extends AbstractWidgetController<Scene, SceneView> {

    private static final Logger LOG = LoggerFactory.getLogger(SceneController.class);

    /**
     * Players started by runActions since the last stop; stop empties the list, so a restarted
     * scene begins with none.
     */
    private final List<AnimationPlayer> players = new ArrayList<>();

    public SceneController(StorytellingEngine engine, Scene widget, AbstractWidgetController<?, ?> parent) {
        super(engine, widget, parent);
    }

    @Override
    protected SceneView onCreateView(ViewGroup parentView) {
        final SceneView view = new SceneView(parentView.getContext());
        view.setLayoutParams(WidgetLayout.LayoutParams.of(widget));
        if (widget.getBackgroundColor() != null) {
            // Only a colour given in the scene is parsed; otherwise the view keeps its default
            // background.
            view.setBackgroundColor(ColorParser.parse(widget.getBackgroundColor()));
        }
        return view;
    }

    @Override
    public void start() {
        super.start();
        runShowActions(widget);
    }

    /**
     * Recurses through every descendant, parents before children: for a scene holding element A,
     * which holds B, the order is scene, A, B.
     */
    private void runShowActions(StorytellingWidget current) {
        runActions(current, current.getActions(StorytellingAction.EVENT_SHOW));
        for (StorytellingWidget child : current.getChildren()) {
            runShowActions(child);
        }
    }

    /**
     * Plays the animations among the actions on this scene, and hands every other action to the
     * engine.
     */
    public void runActions(StorytellingWidget source, List<StorytellingAction> actions) {
        final List<AnimationAction> animations = new ArrayList<>();
        for (StorytellingAction action : actions) {
            if (action instanceof AnimationAction) {
                animations.add((AnimationAction) action);
            } else if (!engine.dispatchAction(action)) {
                LOG.debug("No listener for action {}", action);
            }
        }
        // Animations need the scene view to attach to, so without a view they are dropped, and an
        // empty list starts no player. All animations of one call share a single player named
        // after the source widget.
        if (!animations.isEmpty() && getView() != null) {
            final BaseAnimationPlayer player = BaseAnimationPlayer.create(engine, source, animations, source.getName());
            player.attachView(getView());
            players.add(player);
            player.start();
        }
    }

    @Override
    public void pause() {
        // Players are paused before the base pause and resumed after the base resume, mirroring
        // each other.
        for (AnimationPlayer player : players) {
            player.pause();
        }
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        for (AnimationPlayer player : players) {
            player.resume();
        }
    }

    @Override
    public void stop() {
        for (AnimationPlayer player : players) {
            player.stop();
        }
        // Clearing after stopping releases the stopped players, so a later start neither resumes
        // nor stops them again.
        players.clear();
        super.stop();
    }
}
