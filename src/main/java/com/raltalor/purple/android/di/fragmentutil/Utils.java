/*
 * Formats byte counts through ByteFormatter and rebuilds a Bundle from the Base64 text of a
 * marshalled Parcel.
 */
package com.raltalor.purple.android.di.fragmentutil;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

/**
 * Small helpers: byte counts as text, Bundles stored as Base64 text.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Formats a byte count with binary units, for example 1536 as "1.5 KB".
     */
    public static String formatBytes(long bytes) {
        return ByteFormatter.format(bytes);
    }

    /**
     * Reads a Bundle from the Base64 text of its marshalled Parcel.
     */
    public static Bundle deserializeBundle(String serialized) {
        byte[] bytes = Base64.decode(serialized, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before reading.
            parcel.setDataPosition(0);
            Bundle bundle = parcel.readBundle(Utils.class.getClassLoader());
            // Returns an empty Bundle instead of null, so callers always get an object.
            return bundle != null ? bundle : new Bundle();
        } finally {
            // Runs even when unmarshalling or reading throws, so the obtained Parcel is always
            // recycled.
            parcel.recycle();
        }
    }
}
