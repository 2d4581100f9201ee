/*
 * Defines the settings entry as one shared menu item, reachable only through INSTANCE since the
 * constructor is private, named by its simple class name and typed with the fixed code 6.
 */
package com.raltalor.purple.android.app.purple.menu;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsMenuItem extends AppMenuItem {
    public static final SettingsMenuItem INSTANCE = new SettingsMenuItem();

    private SettingsMenuItem() {
        super(null);
    }

    @Override
    public String getName() {
        String simpleName = SettingsMenuItem.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "SettingsMenuItem::class.java.simpleName");
        return simpleName;
    }

    @Override
    public int getType() {
        return 6;
    }
}
