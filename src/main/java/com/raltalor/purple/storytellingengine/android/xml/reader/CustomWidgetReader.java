/*
 * Builds widgets for custom elements by handing the whole element to a CustomWidgetParser, then
 * applies the shared attributes to whatever it returns; child elements are never read as widgets
 * here.
 */
package com.raltalor.purple.storytellingengine.android.xml.reader;

import com.raltalor.purple.storytellingengine.android.CustomWidgetParser;
import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.xml.WidgetReaderFactory;

import org.w3c.dom.Node;

/**
 * Reads &lt;custom type-identifier="..."&gt; through the handlers registered with the custom
 * widget parser. Without a handler the element is left out.
 */
public class CustomWidgetReader extends BaseWidgetReader {

    /**
     * May be null; then every custom element yields null and is left out of its parent.
     */
    private final CustomWidgetParser parser;

    public CustomWidgetReader(WidgetReaderFactory factory, CustomWidgetParser parser) {
        super(factory);
        this.parser = parser;
    }

    @Override
    public StorytellingWidget read(Node node, StorytellingWidget parent) throws StorytellingException {
        final StorytellingWidget widget = createWidget(node, parent);
        // readChildren is skipped, and readCommon runs only on a non-null widget, so a null result
        // passes straight back to the parent reader, which drops it.
        if (widget != null) {
            readCommon(node, widget);
        }
        return widget;
    }

    @Override
    protected StorytellingWidget createWidget(Node node, StorytellingWidget parent) {
        return parser != null ? parser.parse(node) : null;
    }
}
