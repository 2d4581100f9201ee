/*
 * Holds the bundle's pages as read from the index XML element, with each content entry in document
 * order, and looks one up by id, alias, page index or navigation url. Each lookup is a linear scan
 * that returns the first match, or null for a null key or no match. findContentByTargetUrl reduces
 * a url to a page name and then reuses the id lookup and the alias lookup, in that order.
 */
package com.raltalor.purple.android.commons.bundle;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a bundle in reading order.
 */
@Root(name = "index", strict = false)
public class Index {

    /**
     * Inline list: the content elements sit directly under index with no wrapper element, and
     * since the list is not required, an index without any content elements still parses.
     */
    @ElementList(entry = "content", inline = true, required = false)
    private List<Content> contents = new ArrayList<>();

    public List<Content> getContents() {
        return contents;
    }

    /**
     * Returns the first entry whose id equals the given one, so when ids repeat, the later entries
     * are never found by id.
     */
    public Content findContentById(String id) {
        if (id == null) {
            return null;
        }
        for (Content content : contents) {
            if (id.equals(content.getId())) {
                return content;
            }
        }
        return null;
    }

    public Content findContentByAlias(String alias) {
        if (alias == null) {
            return null;
        }
        for (Content content : contents) {
            if (alias.equals(content.getAlias())) {
                return content;
            }
        }
        return null;
    }

    public Content findContentByPageIndex(Integer pageIndex) {
        // Checked first, so a null index returns null before any comparison with a page index
        // takes place.
        if (pageIndex == null) {
            return null;
        }
        for (Content content : contents) {
            if (content.getPageIndex() == pageIndex) {
                return content;
            }
        }
        return null;
    }

    /**
     * The page a navigation target url leads to: the last segment of the url (without query,
     * fragment and ".stxml" ending) read as a page id, else as a page alias.
     */
    public Content findContentByTargetUrl(String targetUrl) {
        if (targetUrl == null) {
            return null;
        }
        String name = targetUrl;
        int end = name.length();
        // Example: for "pages/intro.stxml?x=1#top" the cut at the first ? or # gives
        // "pages/intro.stxml", the last segment is "intro.stxml", and the lookup key becomes
        // "intro".
        int query = name.indexOf('?');
        if (query >= 0) {
            end = Math.min(end, query);
        }
        int fragment = name.indexOf('#');
        if (fragment >= 0) {
            end = Math.min(end, fragment);
        }
        name = name.substring(0, end);
        // The trailing slash is dropped first, so "a/b/" still yields "b" rather than an empty
        // segment.
        if (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        // lastIndexOf returns -1 when there is no slash, so the +1 keeps the whole string.
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.endsWith(".stxml")) {
            name = name.substring(0, name.length() - ".stxml".length());
        }
        Content content = findContentById(name);
        // An id match wins over an alias match, even when another page has the same name as its
        // alias.
        return content != null ? content : findContentByAlias(name);
    }
}
