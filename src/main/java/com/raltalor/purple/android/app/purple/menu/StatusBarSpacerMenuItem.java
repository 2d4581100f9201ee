/*
 * Defines the status-bar spacer as one shared menu item, reachable only through INSTANCE since the
 * constructor is private, named by its simple class name and typed with the fixed code 3.
 */
package com.raltalor.purple.android.app.purple.menu;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarSpacerMenuItem extends AppMenuItem {
    public static final StatusBarSpacerMenuItem INSTANCE = new StatusBarSpacerMenuItem();

    private StatusBarSpacerMenuItem() {
        super(null);
    }

    @Override
    public String getName() {
        String simpleName = StatusBarSpacerMenuItem.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "StatusBarSpacerMenuItem::class.java.simpleName");
        return simpleName;
    }

    @Override
    public int getType() {
        return 3;
    }
}
