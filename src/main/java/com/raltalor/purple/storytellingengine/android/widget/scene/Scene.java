/*
 * Holds the data of one scene widget; on top of the widget base it keeps only a background colour
 * string.
 */
package com.raltalor.purple.storytellingengine.android.widget.scene;

import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;

/**
 * One page of a stage: the elements shown together. Its id is the page id used to load it.
 */
public class Scene extends StorytellingWidget {

    /**
     * Colour text as written in the document; when it is null, the controller leaves the view's
     * background unset.
     */
    private String backgroundColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
