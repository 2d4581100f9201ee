/*
 * Holds the stage's data and picks its scenes out of its children, ignoring other widget types;
 * getScenes builds a new list on every call.
 */
package com.raltalor.purple.storytellingengine.android.widget.stage;

import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.scene.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of an STXML document: a stage of a given size (in stage units) that shows one of its
 * scenes at a time, starting with the initial scene.
 */
public class StageWidget extends StorytellingWidget {

    /**
     * Id of the scene to show first; a null value, or an id that no scene has, falls back to the
     * first scene.
     */
    private String initialScene;
    private String backgroundColor;

    public String getInitialScene() {
        return initialScene;
    }

    public void setInitialScene(String initialScene) {
        this.initialScene = initialScene;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<Scene> getScenes() {
        final List<Scene> scenes = new ArrayList<>();
        for (StorytellingWidget child : getChildren()) {
            if (child instanceof Scene) {
                scenes.add((Scene) child);
            }
        }
        return scenes;
    }

    /**
     * The scene shown first: the one named by the initial scene, else the first one.
     */
    public Scene getStartScene() {
        final List<Scene> scenes = getScenes();
        for (Scene scene : scenes) {
            if (initialScene != null && initialScene.equals(scene.getId())) {
                return scene;
            }
        }
        // With scenes a, b and c, an initialScene of "b" returns b from the loop, "x" returns a,
        // and a stage with no scenes returns null.
        return scenes.isEmpty() ? null : scenes.get(0);
    }
}
