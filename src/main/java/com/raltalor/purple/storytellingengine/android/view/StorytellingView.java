/*
 * A FrameLayout that keeps a reference to its engine, so that code holding only the view can reach
 * the engine.
 */
package com.raltalor.purple.storytellingengine.android.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

/**
 * The view of an engine; the stage view of a loaded document is placed in it.
 */
public class StorytellingView extends FrameLayout {

    /**
     * Set once at construction and never replaced.
     */
    private final StorytellingEngine engine;

    public StorytellingView(Context context, StorytellingEngine engine) {
        super(context);
        this.engine = engine;
    }

    public StorytellingEngine getEngine() {
        return engine;
    }
}
