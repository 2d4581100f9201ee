/*
 * Holds a fixed reference to an ordered item list, and takes its equality, hash and text from that
 * list.
 */
package com.raltalor.purple.android.app.menu;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The header or the footer of the app menu: its items ({@link ImageNavigationItem},
 * {@link SearchNavigationItem}) in order.
 */
public final class NavigationContainer {

    private final List<Object> items;

    public NavigationContainer(List<Object> items) {
        // A null list becomes the shared immutable empty list, so getItems never returns null and
        // hashCode needs no null check.
        this.items = items != null ? items : Collections.emptyList();
    }

    /**
     * Returns the list passed to the constructor itself, so changes the caller makes to that list
     * show through here.
     */
    public final List<Object> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NavigationContainer && Objects.equals(items, ((NavigationContainer) o).items));
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        return "NavigationContainer(items=" + items + ")";
    }
}
