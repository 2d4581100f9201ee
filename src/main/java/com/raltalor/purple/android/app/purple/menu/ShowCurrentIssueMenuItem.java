/*
 * Wraps an AppMenuEntry as a selectable menu item with a mutable checked flag; its name is the
 * entry's target URL and its type code is 7. Equality and hashing cover both the entry and the
 * checked flag, so calling setChecked changes how the item compares and hashes.
 */
package com.raltalor.purple.android.app.purple.menu;

import com.raltalor.purple.android.app.menu.AppMenuEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShowCurrentIssueMenuItem extends AppMenuItem {
    private final AppMenuEntry appMenuEntry;
    private boolean isChecked;

    public ShowCurrentIssueMenuItem(AppMenuEntry appMenuEntry, boolean isChecked) {
        super(null);
        Intrinsics.checkParameterIsNotNull(appMenuEntry, "appMenuEntry");
        this.appMenuEntry = appMenuEntry;
        this.isChecked = isChecked;
    }

    public /* synthetic */ ShowCurrentIssueMenuItem(AppMenuEntry appMenuEntry, boolean checked, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask selects the default: when it is set, checked is ignored and the item
        // starts unchecked.
        this(appMenuEntry, (mask & 2) != 0 ? false : checked);
    }

    public final AppMenuEntry getAppMenuEntry() {
        return this.appMenuEntry;
    }

    @Override
    public String getName() {
        String url = this.appMenuEntry.getTargetUrl();
        // A null target URL gives an empty name rather than null.
        return url != null ? url : "";
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ShowCurrentIssueMenuItem) {
            ShowCurrentIssueMenuItem showCurrentIssueMenuItem = (ShowCurrentIssueMenuItem) obj;
            if (Intrinsics.areEqual(this.appMenuEntry, showCurrentIssueMenuItem.appMenuEntry)
                    && isChecked() == showCurrentIssueMenuItem.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int checkedHash = 0;
        AppMenuEntry appMenuEntry = this.appMenuEntry;
        // The hash is the entry hash times 31 plus 1 when checked and 0 otherwise; an entry
        // hashing to 10 gives 311 when checked and 310 when not.
        int hashCode = (appMenuEntry != null ? appMenuEntry.hashCode() : 0) * 31;
        if (isChecked()) {
            checkedHash = 1;
        }
        return hashCode + checkedHash;
    }

    @Override
    public String toString() {
        return "ShowCurrentIssueMenuItem(appMenuEntry=" + this.appMenuEntry + ", isChecked=" + isChecked() + ")";
    }
}
