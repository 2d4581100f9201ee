/*
 * Maps one node element of a navigation. Every attribute is optional and is read into a plain
 * field. The localized texts come from repeated title, section and description child elements,
 * where the locale attribute is the map key and the element text is the value. The maps are
 * LinkedHashMaps, so iterating them follows the order of the elements. The getters return the
 * fields and maps themselves, so a change made through a returned map shows in the node.
 */
package com.raltalor.purple.android.commons.bundle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a navigation: the page it leads to (by id, alias and index) or a target url, its
 * icons and its texts per locale.
 */
@Root(name = "node", strict = false)
public class NavigationNode {

    @Attribute(name = "pageId", required = false)
    private String pageId;

    @Attribute(name = "pageAlias", required = false)
    private String pageAlias;

    /**
     * A primitive int, so a node without an index attribute reports 0, the same as an explicit
     * index of 0.
     */
    @Attribute(name = "index", required = false)
    private int index;

    @Attribute(name = "pageLabel", required = false)
    private String pageLabel;

    @Attribute(name = "shortTitle", required = false)
    private String shortTitle;

    @Attribute(name = "iconUrl", required = false)
    private String iconUrl;

    @Attribute(name = "activeIconUrl", required = false)
    private String activeIconUrl;

    @Attribute(name = "targetUrl", required = false)
    private String targetUrl;

    @Attribute(name = "access", required = false)
    private String access;

    /**
     * With attribute = true the key is read from the locale attribute of each title element; if a
     * locale repeats, the map keeps one value for it.
     */
    @ElementMap(attribute = true, entry = "title", inline = true, key = "locale", required = false)
    private Map<String, String> titles = new LinkedHashMap<>();

    @ElementMap(attribute = true, entry = "section", inline = true, key = "locale", required = false)
    private Map<String, String> sections = new LinkedHashMap<>();

    @ElementMap(attribute = true, entry = "description", inline = true, key = "locale", required = false)
    private Map<String, String> descriptions = new LinkedHashMap<>();

    public String getPageId() {
        return pageId;
    }

    public String getPageAlias() {
        return pageAlias;
    }

    /**
     * @return the page index the entry leads to
     */
    public int getIndex() {
        return index;
    }

    public String getPageLabel() {
        return pageLabel;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getActiveIconUrl() {
        return activeIconUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getAccess() {
        return access;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public Map<String, String> getSections() {
        return sections;
    }

    public Map<String, String> getDescriptions() {
        return descriptions;
    }
}
