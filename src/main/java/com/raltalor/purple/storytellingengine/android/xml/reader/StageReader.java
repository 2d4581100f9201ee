/*
 * Builds the root stage widget with its initial scene and background colour; its size comes from
 * the width and height attributes through the shared pass, and its scene elements are read as
 * children.
 */
package com.raltalor.purple.storytellingengine.android.xml.reader;

import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.stage.StageWidget;
import com.raltalor.purple.storytellingengine.android.xml.WidgetReaderFactory;

import org.w3c.dom.Node;

/**
 * Reads &lt;stage width="..." height="..." initial-scene="..." background-color="..."&gt;.
 */
public class StageReader extends BaseWidgetReader {

    public StageReader(WidgetReaderFactory factory) {
        super(factory);
    }

    @Override
    protected StorytellingWidget createWidget(Node node, StorytellingWidget parent) throws StorytellingException {
        final StageWidget stage = new StageWidget();
        // Only a default: an id attribute on the element replaces it in readCommon.
        stage.setId("stage");
        // Stored as given, null when absent.
        stage.setInitialScene(attr(node, "initial-scene", null));
        stage.setBackgroundColor(attr(node, "background-color", null));
        return stage;
    }
}
