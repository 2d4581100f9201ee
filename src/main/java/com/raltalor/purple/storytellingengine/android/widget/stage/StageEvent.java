/*
 * An immutable pair of a stage and its widget, passed to engine listeners when a stage is loaded.
 */
package com.raltalor.purple.storytellingengine.android.widget.stage;

/**
 * Tells engine listeners that a stage was loaded into the engine.
 */
public class StageEvent {

    private final Stage stage;
    private final StageWidget widget;

    public StageEvent(Stage stage, StageWidget widget) {
        this.stage = stage;
        this.widget = widget;
    }

    public Stage getStage() {
        return stage;
    }

    public StageWidget getWidget() {
        return widget;
    }
}
