/*
 * Simple XML binding of the menu document: a root element named menu whose navigation children are
 * read into one list.
 */
package com.raltalor.purple.android.app.purple.menu;

import com.raltalor.purple.android.commons.bundle.Navigation;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The app menu document of the app resources: a list of navigations, of which the one of type
 * "app_menu" holds the menu entries.
 */
@Root(name = "menu", strict = false)
public final class AppMenuDto {

    /**
     * inline means the navigation elements sit directly under menu with no wrapper element;
     * required = false lets a document without them be read, and strict = false on the root
     * ignores other elements.
     */
    @ElementList(entry = "navigation", inline = true, required = false)
    private List<Navigation> navigation = new ArrayList<>();

    public final List<Navigation> getNavigation() {
        return navigation;
    }
}
