package com.raltalor.purple.android.app.menu;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A container with all menu entries for app usage.
 * <p/>
 * This container also has a header container and footer container, which shows information about the app. These are
 * optional and if not delivered, null is set.
 */
public final class AppMenu {
    private final NavigationContainer header;
    private final List<AppMenuEntry> entries;
    private final NavigationContainer footer;

    /**
     * @param header  a header container which shows information about the app, optional
     * @param entries a list of entries for the menu
     * @param footer  a footer container which shows information about the app, optional
     */
    public AppMenu(NavigationContainer header, List<AppMenuEntry> entries, NavigationContainer footer) {
        this.header = header;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getEntries() and change equals and hashCode.
        this.entries = entries;
        this.footer = footer;
    }

    public AppMenu() {
        // An empty list rather than null, so callers can iterate the entries of a default menu
        // without a null check.
        this(null, Collections.<AppMenuEntry>emptyList(), null);
    }

    public final List<AppMenuEntry> getEntries() {
        return entries;
    }

    public final NavigationContainer getFooter() {
        return footer;
    }

    public final NavigationContainer getHeader() {
        return header;
    }

    /**
     * Builds a new instance from the arguments only; nothing is taken from this object, so every
     * field must be passed.
     */
    public final AppMenu copy(NavigationContainer header, List<AppMenuEntry> entries, NavigationContainer footer) {
        return new AppMenu(header, entries, footer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppMenu)) {
            return false;
        }
        AppMenu other = (AppMenu) o;
        return Objects.equals(header, other.header) && Objects.equals(entries, other.entries)
                && Objects.equals(footer, other.footer);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, matching Objects.equals in equals(), so two menus with the same
        // null header hash alike.
        int result = header != null ? header.hashCode() : 0;
        result = result * 31 + (entries != null ? entries.hashCode() : 0);
        return result * 31 + (footer != null ? footer.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AppMenu(header=" + header + ", entries=" + entries + ", footer=" + footer + ")";
    }
}
