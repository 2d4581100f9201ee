/*
 * Maps one navigation XML element: its optional type attribute, which stays null when absent, and
 * its node children, which sit inline without a wrapper element and keep their document order.
 * Parsing also succeeds when there are no nodes at all.
 */
package com.raltalor.purple.android.commons.bundle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of navigation entries of one type, for example "toc" (the bundle's table of contents)
 * or "app_menu".
 */
@Root(name = "navigation", strict = false)
public class Navigation {

    @Attribute(name = "type", required = false)
    private String type;

    @ElementList(entry = "node", inline = true, required = false)
    private List<NavigationNode> navigationNodes = new ArrayList<>();

    public String getType() {
        return type;
    }

    public List<NavigationNode> getNavigationNodes() {
        return navigationNodes;
    }
}
