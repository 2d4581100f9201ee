/*
 * Defines the top placeholder as one shared menu item, reachable only through INSTANCE since the
 * constructor is private, named by its simple class name and typed with the fixed code 8.
 */
package com.raltalor.purple.android.app.purple.menu;

import kotlin.jvm.internal.Intrinsics;

public final class TopPlaceholderMenuItem extends AppMenuItem {
    public static final TopPlaceholderMenuItem INSTANCE = new TopPlaceholderMenuItem();

    private TopPlaceholderMenuItem() {
        super(null);
    }

    @Override
    public String getName() {
        String simpleName = TopPlaceholderMenuItem.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "TopPlaceholderMenuItem::class.java.simpleName");
        return simpleName;
    }

    @Override
    public int getType() {
        return 8;
    }
}
