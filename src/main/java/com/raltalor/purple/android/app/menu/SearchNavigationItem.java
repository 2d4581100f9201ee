/*
 * Stateless marker singleton. The private constructor leaves INSTANCE as the only object, so
 * identity comparison is enough.
 */
package com.raltalor.purple.android.app.menu;

/**
 * The search field in the header or footer of the app menu.
 */
public final class SearchNavigationItem {

    public static final SearchNavigationItem INSTANCE = new SearchNavigationItem();

    private SearchNavigationItem() {
    }

    @Override
    public String toString() {
        return "SearchNavigationItem";
    }
}
