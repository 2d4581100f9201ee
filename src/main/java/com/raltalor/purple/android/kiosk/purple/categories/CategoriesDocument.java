/*
 * Models the root of categories.xml for Simple XML: one required type element and any number of
 * inline category elements, exposed as a read-only list and searchable by identifier.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class CategoriesDocument {
    @Element(name = "type", required = true)
    private CategoryType type = new CategoryType();
    @ElementList(entry = "category", inline = true)
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return Collections.unmodifiableList(categories);
    }

    public CategoryType getType() {
        return type;
    }

    /**
     * Scans the categories in file order and returns the first one whose identifier matches
     * exactly, including case. It returns null when none match, so a duplicate identifier after
     * the first is never returned.
     */
    public Category findCategory(final String identifier) {
        for (Category category : categories) {
            if (category.getIdentifier().equals(identifier)) {
                return category;
            }
        }
        return null;
    }
}
