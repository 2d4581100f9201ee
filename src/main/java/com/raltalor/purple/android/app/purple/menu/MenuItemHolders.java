/*
 * Namespace class with a private constructor, holding ViewFactory, the abstract creator of a row
 * view from an inflater and its parent.
 */
package com.raltalor.purple.android.app.purple.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared parts of the app menu's view holders.
 */
public final class MenuItemHolders {

    private MenuItemHolders() {
    }

    /**
     * Inflates the row view of one holder type.
     */
    public abstract static class ViewFactory {

        public abstract View createView(LayoutInflater layoutInflater, ViewGroup parent);
    }
}
