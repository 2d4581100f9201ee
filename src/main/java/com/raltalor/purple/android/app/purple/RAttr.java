/*
 * A class that only holds constants and cannot be instantiated; callers use these attribute ids by
 * name.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Attribute resource ids (R.attr), pinned to these values in res/values/public.xml.
 */
public final class RAttr {

    private RAttr() {
        // holder of constants
    }

    public static final int dropdownPreferenceStyle = 2130771970;
    public static final int fontPath = 2130771971;
}
