/*
 * Immutable value object holding eight display settings: whether the action bar is shown or
 * overlaid, whether the app menu is locked, the toolbar title, whether the logo is shown and
 * centered, whether the status bar is shown, and whether toolbar scrolling is on.
 * FragmentActionBarUpdater reads these settings and applies them to the hosting activity.
 * Instances come from the full constructor, or from the mask constructor, which substitutes
 * defaults for chosen arguments. The no-argument constructor takes that path with every default.
 * equals and hashCode cover all eight fields, so configs with the same settings are
 * interchangeable.
 */
package com.raltalor.purple.android.app;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActionBarConfig {

    private final boolean showActionBar;

    private final boolean overlayActionBar;

    private final boolean lockAppMenu;

    /**
     * May be null, which is also its default. FragmentActionBarUpdater passes it unchanged to
     * setToolbarTitle.
     */
    @Nullable
    private final String title;

    private final boolean showLogo;

    /**
     * FragmentActionBarUpdater passes the negation of this flag as the alignLeft argument of
     * setLogoVisible, so true means the logo is not left-aligned.
     */
    private final boolean centeredLogo;

    private final boolean showStatusBar;

    private final boolean toolbarScrolling;

    public ActionBarConfig(final boolean showActionBar, final boolean overlayActionBar, final boolean lockAppMenu, @Nullable final String title, final boolean showLogo, final boolean centeredLogo, final boolean showStatusBar, final boolean toolbarScrolling) {
        this.showActionBar = showActionBar;
        this.overlayActionBar = overlayActionBar;
        this.lockAppMenu = lockAppMenu;
        this.title = title;
        this.showLogo = showLogo;
        this.centeredLogo = centeredLogo;
        this.showStatusBar = showStatusBar;
        this.toolbarScrolling = toolbarScrolling;
    }

    public final boolean getShowActionBar() {
        return this.showActionBar;
    }

    public final boolean getOverlayActionBar() {
        return this.overlayActionBar;
    }

    public final boolean getLockAppMenu() {
        return this.lockAppMenu;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final boolean getShowLogo() {
        return this.showLogo;
    }

    public final boolean getCenteredLogo() {
        return this.centeredLogo;
    }

    public final boolean getShowStatusBar() {
        return this.showStatusBar;
    }

    public final boolean getToolbarScrolling() {
        return this.toolbarScrolling;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ActionBarConfig(final boolean showActionBar, final boolean overlayActionBar, final boolean lockAppMenu, final String title, final boolean showLogo, final boolean centeredLogo, final boolean showStatusBar, final boolean toolbarScrolling, final int mask, final DefaultConstructorMarker marker) {
        // The defaults are: showActionBar true, overlayActionBar false, lockAppMenu false, title
        // null, showLogo false, centeredLogo true, showStatusBar true and toolbarScrolling false.
        // For example, a mask of 72 (8 + 64) keeps every given argument except two: title becomes
        // null and showStatusBar becomes true. The marker is never read and only sets this
        // signature apart.
        this((mask & 1) != 0 ? true : showActionBar, (mask & 2) != 0 ? false : overlayActionBar, (mask & 4) != 0 ? false : lockAppMenu, (mask & 8) != 0 ? (String) null : title, (mask & 16) != 0 ? false : showLogo, (mask & 32) != 0 ? true : centeredLogo, (mask & 64) != 0 ? true : showStatusBar, (mask & 128) != 0 ? false : toolbarScrolling);
    }

    public ActionBarConfig() {
        // A mask of 255 sets all eight bits, so every false or null argument here is discarded.
        // The result has showActionBar, centeredLogo and showStatusBar true, everything else
        // false, and a null title.
        this(false, false, false, null, false, false, false, false, 255, null);
    }

    @Override
    public boolean equals(final Object other) {
        // A reference to the same object is equal at once. Otherwise the other object must be an
        // ActionBarConfig whose fields all match, with titles compared so that two nulls count as
        // equal.
        if (this != other) {
            if (other instanceof ActionBarConfig) {
                ActionBarConfig that = (ActionBarConfig) other;
                if (this.showActionBar == that.showActionBar
                        && this.overlayActionBar == that.overlayActionBar
                        && this.lockAppMenu == that.lockAppMenu
                        && Intrinsics.areEqual(this.title, that.title)
                        && this.showLogo == that.showLogo
                        && this.centeredLogo == that.centeredLogo
                        && this.showStatusBar == that.showStatusBar
                        && this.toolbarScrolling == that.toolbarScrolling) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each boolean adds 1 or 0 and each step multiplies by 31, in declaration order. A null
        // title adds 0. Two configs that differ only in toolbarScrolling therefore have hashes
        // exactly 1 apart. Large values wrap around in int arithmetic.
        int result = this.showActionBar ? 1 : 0;
        result = result * 31 + (this.overlayActionBar ? 1 : 0);
        result = result * 31 + (this.lockAppMenu ? 1 : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.showLogo ? 1 : 0);
        result = result * 31 + (this.centeredLogo ? 1 : 0);
        result = result * 31 + (this.showStatusBar ? 1 : 0);
        result = result * 31 + (this.toolbarScrolling ? 1 : 0);
        return result;
    }

    public String toString() {
        // The labels carry an "is" prefix and say isToolbarScrollingEnabled, so they do not match
        // the field names. FragmentActionBarUpdater logs this text at debug level.
        return "ActionBarConfig(isShowActionBar=" + this.showActionBar + ", isOverlayActionBar=" + this.overlayActionBar + ", isLockAppMenu=" + this.lockAppMenu + ", title=" + this.title + ", isShowLogo=" + this.showLogo + ", isCenteredLogo=" + this.centeredLogo + ", isShowStatusBar=" + this.showStatusBar + ", isToolbarScrollingEnabled=" + this.toolbarScrolling + ")";
    }
}
