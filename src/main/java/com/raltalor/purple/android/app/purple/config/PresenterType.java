/*
 * Maps a name to a presenter type without regard to case; an unknown name makes valueOf throw
 * IllegalArgumentException.
 */
package com.raltalor.purple.android.app.purple.config;

import java.util.Locale;

public enum PresenterType {
    STORYTELLING,
    OTHER;

    public static PresenterType fromString(String type) {
        return valueOf(type.toUpperCase(Locale.ENGLISH));
    }
}
