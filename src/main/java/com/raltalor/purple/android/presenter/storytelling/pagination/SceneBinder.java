package com.raltalor.purple.android.presenter.storytelling.pagination;

import com.raltalor.purple.storytellingengine.android.widget.scene.SceneView;

public class SceneBinder {

    /**
     * The scene argument is accepted but not kept.
     */
    public SceneBinder(SceneView scene) {}

}
