/*
 * Builds one controller per widget of a loaded stage, choosing its kind from the widget's type. It
 * keeps the controllers of widgets that have an id in a map so they can be found again by id, and
 * registers those same controllers with the engine as they are made.
 */
package com.raltalor.purple.storytellingengine.android.widget;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.widget.scene.Scene;
import com.raltalor.purple.storytellingengine.android.widget.scene.SceneController;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageController;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the controller for each widget of a loaded stage and finds them again by widget id.
 */
public final class WidgetManager {

    /**
     * Keyed by widget id; only widgets with a non-null id appear here.
     */
    private final Map<String, AbstractWidgetController<?, ?>> controllers = new HashMap<>();

    public WidgetManager() {
    }

    /**
     * The stage gets a stage controller, scenes scene controllers, every other element an element
     * controller. The controller is registered with the engine.
     */
    public AbstractWidgetController<?, ?> createController(StorytellingEngine engine, StorytellingWidget widget, AbstractWidgetController<?, ?> parent) {
        final AbstractWidgetController<?, ?> controller;
        // The checks run in this order, so a widget that is both a StageWidget and a Scene gets a
        // stage controller.
        if (widget instanceof StageWidget) {
            controller = new StageController(engine, (StageWidget) widget, parent);
        } else if (widget instanceof Scene) {
            controller = new SceneController(engine, (Scene) widget, parent);
        } else {
            controller = new ElementController(engine, widget, parent);
        }
        // A widget without an id still gets a controller, but it is neither stored nor registered,
        // so findController cannot return it. A duplicate id replaces the earlier map entry, while
        // both controllers are passed to the engine.
        if (widget.getId() != null) {
            controllers.put(widget.getId(), controller);
            engine.registerController(controller);
        }
        return controller;
    }

    public AbstractWidgetController<?, ?> findController(String widgetId) {
        // Returns null for an unknown or null id.
        return controllers.get(widgetId);
    }
}
