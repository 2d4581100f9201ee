/*
 * Maps one category entry from categories.xml: the required identifier and tags attributes, plus
 * optional title elements keyed by their locale attribute. Getters return the values, and the
 * titles map is returned read-only.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;

public class Category {
    @Attribute(name = "identifier", required = true)
    private String identifier;
    @Attribute(name = "tags", required = true)
    private String tags;
    @ElementMap(attribute = true, entry = "title", inline = true, key = "locale", required = false)
    private Map<String, String> titles = new HashMap<>();

    public String getIdentifier() {
        return identifier;
    }

    public String getTags() {
        return tags;
    }

    public Map<String, String> getTitles() {
        return Collections.unmodifiableMap(titles);
    }
}
