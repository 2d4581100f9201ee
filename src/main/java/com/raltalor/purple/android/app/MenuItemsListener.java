package com.raltalor.purple.android.app;

import java.util.List;

import com.raltalor.purple.android.app.menu.AppMenuView;

/**
 * Receives changing app menu items.
 */
public interface MenuItemsListener extends AppMenuView.MenuEntryFilter {

    /**
     * Sets the titles of the menu items to show in the app menu.
     *
     * @param menuItems the new menu items
     */
    void setItems(final List<String> menuItems);

    /**
     * Callback that receives the titles of menu items.
     */
    public interface ItemsCallback {

        /**
         * Receives the current menu item titles.
         */
        void onItems(final List<String> menuItems);
    }
}
