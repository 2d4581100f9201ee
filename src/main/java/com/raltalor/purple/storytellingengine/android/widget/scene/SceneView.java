/*
 * A plain widget layout for a scene; the scene controller sets its layout parameters and
 * background colour.
 */
package com.raltalor.purple.storytellingengine.android.widget.scene;

import android.content.Context;

import com.raltalor.purple.storytellingengine.android.widget.WidgetLayout;

/**
 * The view of a scene; it lays out the element views of the scene.
 */
public class SceneView extends WidgetLayout {

    public SceneView(Context context) {
        super(context);
    }
}
