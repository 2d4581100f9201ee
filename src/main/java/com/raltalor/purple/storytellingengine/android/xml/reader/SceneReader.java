/*
 * Builds a scene that requires an id and takes its parent's size, then lets the shared attribute
 * pass run while keeping the scene's own background colour. A scene element without an id
 * attribute fails the whole read with a StorytellingException.
 */
package com.raltalor.purple.storytellingengine.android.xml.reader;

import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.scene.Scene;
import com.raltalor.purple.storytellingengine.android.xml.WidgetReaderFactory;

import org.w3c.dom.Node;

/**
 * Reads &lt;scene id="..." background-color="..."&gt;; a scene fills its stage unless it gives a
 * size.
 */
public class SceneReader extends BaseWidgetReader {

    public SceneReader(WidgetReaderFactory factory) {
        super(factory);
    }

    @Override
    protected StorytellingWidget createWidget(Node node, StorytellingWidget parent) throws StorytellingException {
        final String id = attr(node, "id", null);
        if (id == null) {
            throw new StorytellingException("A scene needs an id");
        }
        final Scene scene = new Scene();
        scene.setId(id);
        // The copied size is the default for the width and height attributes in readCommon: inside
        // a 1024 by 768 stage, a scene without width stays 1024 wide and one with width="500"
        // becomes 500. A scene without a parent keeps whatever size a new Scene starts with.
        if (parent != null) {
            scene.setWidth(parent.getWidth());
            scene.setHeight(parent.getHeight());
        }
        scene.setBackgroundColor(attr(node, "background-color", null));
        return scene;
    }

    @Override
    protected void readCommon(Node node, StorytellingWidget widget) throws StorytellingException {
        // Taken before the shared pass and set again after it, so the scene keeps the value from
        // createWidget whatever that pass does with the background-color attribute.
        final String backgroundColor = ((Scene) widget).getBackgroundColor();
        super.readCommon(node, widget);
        // The scene paints its colour itself, so the box look stays empty.
        widget.getStyle().setTitle(null);
        ((Scene) widget).setBackgroundColor(backgroundColor);
    }
}
