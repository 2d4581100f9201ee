/*
 * Names the two table-of-contents sizes, each bound to the lowercase key used in feed text, with
 * fromValue doing the reverse lookup.
 */
package com.raltalor.purple.android.kiosk.purple.model;

public enum TocStyle {
    SMALL("small"),
    LARGE("large");

    private final String mStyle;

    TocStyle(String style) {
        mStyle = style;
    }

    /**
     * Case is ignored, so "Large" yields LARGE; unknown or null text throws
     * IllegalArgumentException.
     */
    public static TocStyle fromValue(String value) {
        for (TocStyle style : TocStyle.values()) {
            if (style.getStyle().equalsIgnoreCase(value)) {
                return style;
            }
        }
        throw new IllegalArgumentException(value);
    }

    public String getStyle() {
        return mStyle;
    }

    @Override
    public String toString() {
        return String.format("TocStyle{mStyle='%s'}", mStyle);
    }
}
