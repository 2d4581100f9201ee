/*
 * Names where a jumped-to element lands in the visible area; the stage controller turns each value
 * into a scroll offset.
 */
package com.raltalor.purple.storytellingengine.android.widget.stage;

import java.util.Locale;

/**
 * Where an element ends up in the view after a jump to it.
 */
public enum JumpToElementAlignment {
    TOP,
    CENTER,
    BOTTOM;

    /**
     * Reads "top", "center" or "bottom" in any case; anything else, null included, gives TOP.
     */
    public static JumpToElementAlignment parse(String value) {
        if (value != null) {
            for (JumpToElementAlignment alignment : values()) {
                // Trimmed and upper-cased with an English locale, so " Center " matches CENTER
                // whatever the device locale is.
                if (alignment.name().equals(value.trim().toUpperCase(Locale.ENGLISH))) {
                    return alignment;
                }
            }
        }
        return TOP;
    }
}
