package com.raltalor.purple.storytellingengine.android.xml.reader;

import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;

import org.w3c.dom.Node;

/**
 * Reads one STXML element, with its children, into a widget.
 */
public interface WidgetReader {

    /**
     * @param node   the element
     * @param parent the widget the result belongs to; null for the root
     */
    StorytellingWidget read(Node node, StorytellingWidget parent) throws StorytellingException;
}
