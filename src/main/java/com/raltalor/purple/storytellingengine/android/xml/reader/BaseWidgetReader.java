/*
 * Turns one DOM element into a widget in three fixed steps: a subclass builds the bare widget,
 * readCommon copies every raw attribute and then the shared frame, visibility and box-look values
 * onto it, and readChildren walks the child elements. In readChildren, action and animation tags
 * go to ActionReader and every other tag goes to the reader the factory returns for it. That
 * recursion through the factory builds the whole widget tree, and each child receives its already
 * configured parent. Values a subclass sets in createWidget act as defaults for id and frame,
 * because readCommon keeps them when those attributes are absent.
 */
package com.raltalor.purple.storytellingengine.android.xml.reader;

import com.raltalor.purple.storytellingengine.android.StorytellingException;
import com.raltalor.purple.storytellingengine.android.widget.StorytellingWidget;
import com.raltalor.purple.storytellingengine.android.widget.style.WidgetStyle;
import com.raltalor.purple.storytellingengine.android.xml.WidgetReaderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads what all widget elements share: id, name, frame (x, y, width, height in stage units),
 * alpha, rotation, visible, class, the box look (background-color, border-color, border-width,
 * corner-radius, shadow-color, shadow-opacity, shadow-offset-x, shadow-offset-y, shadow-blur),
 * the action and animation children, and the child widgets.
 */
public abstract class BaseWidgetReader implements WidgetReader {

    private static final Logger LOG = LoggerFactory.getLogger(BaseWidgetReader.class);

    /**
     * Looked up by tag name for every child element that is neither action nor animation; a tag it
     * has no reader for is skipped with a warning.
     */
    protected final WidgetReaderFactory factory;

    protected BaseWidgetReader(WidgetReaderFactory factory) {
        this.factory = factory;
    }

    /**
     * Builds the bare widget for the element; parent is null for the root. Id, x, y, width and
     * height set here survive readCommon when the element lacks those attributes.
     */
    protected abstract StorytellingWidget createWidget(Node node, StorytellingWidget parent) throws StorytellingException;

    @Override
    public StorytellingWidget read(Node node, StorytellingWidget parent) throws StorytellingException {
        final StorytellingWidget widget = createWidget(node, parent);
        // Common attributes are read before the children, so a child reader that copies its
        // parent's width and height, as SceneReader does, sees the parent's final frame.
        readCommon(node, widget);
        readChildren(node, widget);
        return widget;
    }

    protected void readCommon(Node node, StorytellingWidget widget) throws StorytellingException {
        // Every attribute is first stored raw under its own name, including the ones parsed again
        // below, so attributes this class does not parse still reach the widget.
        final NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            final Node attribute = attributes.item(i);
            widget.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        widget.setId(attr(node, "id", widget.getId()));
        // Unlike id, name always falls back to null, so a name set in createWidget is dropped when
        // the element has no name attribute.
        widget.setName(attr(node, "name", null));
        widget.setX(floatAttr(node, "x", widget.getX()));
        widget.setY(floatAttr(node, "y", widget.getY()));
        widget.setWidth(floatAttr(node, "width", widget.getWidth()));
        widget.setHeight(floatAttr(node, "height", widget.getHeight()));
        // Alpha and rotation default to the constants 1 and 0, so whatever createWidget set is
        // overwritten when the attribute is absent.
        widget.setAlpha(floatAttr(node, "alpha", 1.0f));
        widget.setRotation(floatAttr(node, "rotation", 0.0f));
        // Only the exact string false hides the widget; FALSE, 0 or no leave it visible.
        widget.setVisible(!"false".equals(attr(node, "visible", "true")));

        final WidgetStyle style = new WidgetStyle();
        style.setTitle(attr(node, "background-color", null));
        style.setSubtitle(attr(node, "border-color", null));
        // Rounded to the nearest int: a border-width of 1.6 becomes 2, 1.5 becomes 2 and 1.4
        // becomes 1.
        style.setMinWidth(Math.round(floatAttr(node, "border-width", 0.0f)));
        style.setWidth(Math.round(floatAttr(node, "corner-radius", 0.0f)));
        final String shadowColor = attr(node, "shadow-color", null);
        // The shadow counts as switched on only when a shadow-color is given; the opacity, offset
        // and blur values are still stored without one, with opacity defaulting to 1.
        style.setEnabled(shadowColor != null);
        style.setIconUrl(shadowColor);
        style.setScaleX(floatAttr(node, "shadow-opacity", 1.0f));
        style.setRotation(floatAttr(node, "shadow-offset-x", 0.0f));
        style.setAlpha(floatAttr(node, "shadow-offset-y", 0.0f));
        style.setScaleY(floatAttr(node, "shadow-blur", 0.0f));
        widget.setStyle(style);
    }

    protected void readChildren(Node node, StorytellingWidget widget) throws StorytellingException {
        final NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            final Node child = children.item(i);
            // Text, comment and other non-element nodes, such as the whitespace between tags, are
            // skipped.
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            final String tag = child.getNodeName();
            if ("action".equals(tag)) {
                // Actions and animations are both stored through addAction, so they keep their
                // document order relative to each other.
                widget.addAction(ActionReader.readAction(child));
            } else if ("animation".equals(tag)) {
                widget.addAction(ActionReader.readAnimation(child));
            } else {
                final WidgetReader reader = factory.getReader(tag);
                if (reader == null) {
                    // An unknown tag does not stop the read; its whole subtree is left out and the
                    // siblings after it are still read.
                    LOG.warn("Unknown element <{}> in {}", tag, widget);
                    continue;
                }
                final StorytellingWidget childWidget = reader.read(child, widget);
                // A reader may return null, as CustomWidgetReader does without a matching handler,
                // and then nothing is added.
                if (childWidget != null) {
                    widget.addChild(childWidget);
                }
            }
        }
    }

    static String attr(Node node, String name, String defaultValue) {
        final NamedNodeMap attributes = node.getAttributes();
        // A node without an attribute map yields the default. An attribute that is present but
        // empty returns the empty string, not the default.
        final Node attribute = attributes != null ? attributes.getNamedItem(name) : null;
        return attribute != null ? attribute.getNodeValue() : defaultValue;
    }

    static float floatAttr(Node node, String name, float defaultValue) throws StorytellingException {
        final String value = attr(node, name, null);
        // Missing, empty or blank attributes fall back to the default; otherwise the trimmed text
        // is parsed, so " 12.5 " gives 12.5, while "12px" throws a StorytellingException naming
        // the attribute and value, with the NumberFormatException as cause.
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            throw new StorytellingException("Attribute " + name + " is not a number: " + value, e);
        }
    }

    static boolean boolAttr(Node node, String name) {
        // Only the exact value true gives true; a missing attribute, True or 1 give false.
        return "true".equals(attr(node, name, "false"));
    }
}
