/*
 * Base of the app menu rows: subclasses supply the name and the view type, and by default a row is
 * neither selectable nor checked.
 */
package com.raltalor.purple.android.app.purple.menu;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One row of the app menu. The type is the adapter's view type; the name identifies the row
 * across updates. Only selectable rows can be checked.
 */
public abstract class AppMenuItem {

    /**
     * Protected and taking a DefaultConstructorMarker, so only subclasses construct rows.
     */
    protected AppMenuItem(DefaultConstructorMarker marker) {
    }

    public abstract String getName();

    public abstract int getType();

    public boolean isSelectable() {
        return false;
    }

    public boolean isChecked() {
        return false;
    }

    /**
     * Rows that cannot be selected ignore this.
     */
    public void setChecked(boolean checked) {
    }
}
