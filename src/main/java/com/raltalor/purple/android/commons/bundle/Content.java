/*
 * Simple XML mapping of one content element of bundle.xml. Attributes fill the scalar fields,
 * repeated title and section children fill maps keyed by locale, and the optional sharing and
 * customData children fill the rest. Every field is optional and strict is off, so unknown
 * attributes and elements are ignored. The maps are handed out directly, so a caller that changes
 * one changes this object.
 */
package com.raltalor.purple.android.commons.bundle;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page of a bundle. Titles and sections are given per locale.
 */
@Root(name = "content", strict = false)
public class Content {

    @Attribute(name = "id", required = false)
    private String id;

    @Attribute(name = "alias", required = false)
    private String alias;

    /**
     * Primitive attributes that are missing stay at 0, or at false for the boolean ones below.
     */
    @Attribute(name = "pageIndex", required = false)
    private int pageIndex;

    @Attribute(name = "pageNumber", required = false)
    private int pageNumber;

    @Attribute(name = "pageLabel", required = false)
    private String pageLabel;

    @Attribute(name = "thumbnailUrl", required = false)
    private String thumbnailUrl;

    @Attribute(name = "previewContent", required = false)
    private boolean previewContent;

    @Attribute(name = "placeholder", required = false)
    private boolean placeholder;

    @Attribute(name = "excludeFromPaging", required = false)
    private boolean excludeFromPaging;

    /**
     * Each inline child such as <title locale="de">text</title> becomes one entry keyed by its
     * locale attribute. The LinkedHashMap keeps document order, which BundleUtils.localize's last
     * fallback relies on.
     */
    @ElementMap(attribute = true, entry = "title", inline = true, key = "locale", required = false)
    private Map<String, String> titles = new LinkedHashMap<>();

    @ElementMap(attribute = true, entry = "section", inline = true, key = "locale", required = false)
    private Map<String, String> sections = new LinkedHashMap<>();

    @Element(name = "sharing", required = false)
    private SharingProperties sharing;

    /**
     * Written as a CDATA section, so markup characters in it need no escaping.
     */
    @Element(name = "customData", required = false, data = true)
    private String customData;

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getPageLabel() {
        return pageLabel;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isPreviewContent() {
        return previewContent;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isExcludeFromPaging() {
        return excludeFromPaging;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public Map<String, String> getSections() {
        return sections;
    }

    /**
     * @return how the page is shared, or null when it is not to be shared
     */
    public SharingProperties getSharing() {
        return sharing;
    }

    public String getCustomData() {
        return customData;
    }
}
