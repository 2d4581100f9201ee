/*
 * A node of the parsed document tree. It holds an id and name for lookup, a frame relative to its
 * parent, alpha, rotation and visibility, a style, free-form attributes, and the actions for each
 * event. Children are attached only through addChild, which also sets the back reference used by
 * getAbsoluteY. Lookups such as findWidget and getActions walk this tree in document order.
 */
package com.raltalor.purple.storytellingengine.android.widget;

import com.raltalor.purple.storytellingengine.android.ElementBase;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.style.WidgetStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of an STXML document: its id and name, its frame in stage units (relative to its
 * parent), its look, its children in document order and the actions it runs per event ("tap",
 * "show").
 */
public abstract class StorytellingWidget extends ElementBase {

    private String id;
    private String name;
    /**
     * x and y are in stage units and relative to the parent widget.
     */
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * Opaque and visible by default when the content sets nothing.
     */
    private float alpha = 1.0f;
    private float rotation;
    private boolean visible = true;
    /**
     * Starts as an empty style; setStyle can replace it.
     */
    private WidgetStyle style = new WidgetStyle();
    /**
     * Set only by addChild; null for the top of the tree.
     */
    private StorytellingWidget parent;
    private final List<StorytellingWidget> children = new ArrayList<>();
    /**
     * A LinkedHashMap keeps events in the order they were first added, and each list keeps its
     * actions in document order.
     */
    private final Map<String, List<StorytellingAction>> actions = new LinkedHashMap<>();
    /**
     * Raw attributes; getAttribute gives null for a missing one, which callers use to tell unset
     * values from defaults.
     */
    private final Map<String, String> attributes = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public WidgetStyle getStyle() {
        return style;
    }

    public void setStyle(WidgetStyle style) {
        this.style = style;
    }

    public StorytellingWidget getParent() {
        return parent;
    }

    public List<StorytellingWidget> getChildren() {
        // Read-only view; children are added only through addChild.
        return Collections.unmodifiableList(children);
    }

    public void addChild(StorytellingWidget child) {
        child.parent = this;
        children.add(child);
    }

    /**
     * The actions for an event, in document order; empty when there are none.
     */
    public List<StorytellingAction> getActions(String event) {
        final List<StorytellingAction> list = actions.get(event);
        // The unmodifiable view wraps the live list, so actions added later show through it.
        return list != null ? Collections.unmodifiableList(list) : Collections.<StorytellingAction>emptyList();
    }

    public void addAction(StorytellingAction action) {
        // The list for an event is created on its first action.
        List<StorytellingAction> list = actions.get(action.getEvent());
        if (list == null) {
            list = new ArrayList<>();
            actions.put(action.getEvent(), list);
        }
        list.add(action);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /**
     * The y position in stage units from the top of the scene, adding up the parents' positions.
     */
    public float getAbsoluteY() {
        float result = y;
        // The loop stops before the topmost ancestor, so only that ancestor's y is left out. For
        // example, root > box (y 100) > text (y 20) gives 20 + 100 = 120.
        for (StorytellingWidget p = parent; p != null && p.parent != null; p = p.parent) {
            result += p.y;
        }
        return result;
    }

    /**
     * Finds this widget or a descendant by id or by name.
     */
    public StorytellingWidget findWidget(String idOrName) {
        // Depth-first and in document order, checking this widget before its children; the first
        // widget whose id or name matches wins.
        if (idOrName == null) {
            return null;
        }
        if (idOrName.equals(id) || idOrName.equals(name)) {
            return this;
        }
        for (StorytellingWidget child : children) {
            final StorytellingWidget found = child.findWidget(idOrName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id='" + id + "'}";
    }
}
