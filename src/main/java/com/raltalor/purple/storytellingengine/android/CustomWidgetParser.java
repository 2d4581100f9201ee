/*
 * Builds a widget from a DOM element named "custom" by looking up a handler under its
 * "type-identifier" attribute value. The handler creates the widget, then receives each element
 * child of every "custom-configuration" child to configure it. The result is null when the element
 * has another name, lacks the attribute, or has no handler for that value.
 */
package com.raltalor.purple.storytellingengine.android;

import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates widgets for 'custom' elements via registered handlers.
 */
public class CustomWidgetParser {

    private static final Logger LOG = LoggerFactory.getLogger(CustomWidgetParser.class);

    /**
     * Keyed by the exact attribute value, so lookups are case-sensitive and each key holds one
     * handler.
     */
    private final Map<String, CustomWidgetHandler> handlers = new HashMap<>();

    public CustomWidgetParser() {
    }

    public StorytellingWidget parse(Node customNode) {
        String nodeName = customNode.getNodeName();
        if (!"custom".equals(nodeName)) {
            LOG.warn("Cannot handle elements other than 'custom': {}", nodeName);
            return null;
        }

        NamedNodeMap attributes = customNode.getAttributes();
        Node typeIdentifierNode = attributes.getNamedItem("type-identifier");
        if (typeIdentifierNode != null) {
            CustomWidgetHandler handler = handlers.get(typeIdentifierNode.getNodeValue());
            if (handler != null) {
                // A null widget skips configuration, and the null is returned at the end of this
                // branch.
                final StorytellingWidget widget = handler.createWidget();
                if (widget != null) {
                    NodeList children = customNode.getChildNodes();
                    for (int i = 0, l = children.getLength(); i < l; i++) {
                        Node item = children.item(i);
                        // Each "custom-configuration" child is processed in document order, so a
                        // second block configures the same widget again.
                        if ("custom-configuration".equals(item.getNodeName())) {
                            NodeList configChildren = item.getChildNodes();
                            for (int j = 0, l2 = configChildren.getLength(); j < l2; j++) {
                                Node child = configChildren.item(j);
                                // Only element nodes count: a block with two child elements plus
                                // indentation text calls configure twice.
                                if (child.getNodeType() == Node.ELEMENT_NODE) {
                                    handler.configure(widget, child);
                                }
                            }
                        }
                    }
                }
                return widget;
            }
        }

        // Reached when the attribute is missing or no handler is registered for its value.
        return null;
    }

    public interface CustomWidgetHandler {

        StorytellingWidget createWidget();

        void configure(StorytellingWidget widget, Node node);
    }
}
