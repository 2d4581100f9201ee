/*
 * Reads typed values from Android ContentValues, returning the caller's default when the key is
 * missing or its value cannot be read as the requested type.
 */
package com.raltalor.purple.android.kiosk.purple.model;

import android.content.ContentValues;

public final class ContentValuesReader {

    private ContentValuesReader() {
        // Utility class
    }

    public static int getIntOrDefault(ContentValues contentValues, String key, int defaultValue) {
        Integer value = contentValues.getAsInteger(key);
        if (value != null) return value;
        return defaultValue;
    }

    public static long getLongOrDefault(ContentValues contentValues, String key, long defaultValue) {
        Long value = contentValues.getAsLong(key);
        if (value != null) return value;
        return defaultValue;
    }

    /**
     * A Boolean is returned as is; an Integer or a numeric string is true only when it equals 1,
     * so "2" gives false; other strings go through Boolean.valueOf, so "TRUE" gives true and "yes"
     * gives false; anything else gives the default.
     */
    public static boolean getBooleanOrDefault(ContentValues contentValues, String key, boolean defaultValue) {
        Object value = contentValues.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) {
            try {
                return Integer.valueOf((String) value) == 1;
            } catch (NumberFormatException ignored) {
                return Boolean.valueOf((String) value);
            }
        }
        if (value instanceof Integer) return (Integer) value == 1;
        return defaultValue;
    }
}
