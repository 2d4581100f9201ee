/*
 * Lets other code ask a stage to show a page by id and read its lifecycle state.
 */
package com.raltalor.purple.storytellingengine.android.widget.stage;

import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;

/**
 * The running stage of an engine: it shows one page (scene) at a time.
 */
public interface Stage {

    /**
     * Shows the page with the given id; the listener hears when it is loaded and when it is ready
     * to be shown.
     */
    void load(String pageId, Listener listener);

    AbstractWidgetController.WidgetState getState();

    /**
     * StageController calls onPageLoaded at once and posts onPageReady to the view's queue, so it
     * runs later.
     */
    interface Listener {

        void onPageReady();

        void onPageLoaded();
    }
}
