/*
 * Four id constants, read statically; the value 2131623939, between kiosk_publications_menu and
 * menu_inapp_browser, belongs to none of them.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Integer ids for the app's views and menus.
 */
public final class MenuIds {

    public static final int fragment_bookmarks = 2131623936;

    public static final int fragment_storytelling_magazine_presenter = 2131623937;

    public static final int kiosk_publications_menu = 2131623938;

    public static final int menu_inapp_browser = 2131623940;

    private MenuIds() {
        // hide constructor
    }
}
