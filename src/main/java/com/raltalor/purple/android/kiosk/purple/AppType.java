/*
 * Two app kinds, parsed from text regardless of case.
 */
package com.raltalor.purple.android.kiosk.purple;

import java.util.Locale;

public enum AppType {
    SINGLE_ISSUE,
    KIOSK;

    /**
     * Uppercases with the English locale, so "kiosk" becomes KIOSK; unknown text throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static AppType fromString(String value) {
        return AppType.valueOf(value.toUpperCase(Locale.ENGLISH));
    }
}
