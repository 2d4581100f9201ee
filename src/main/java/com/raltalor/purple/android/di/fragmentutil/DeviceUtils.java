/*
 * Answers two device questions: whether the screen size class is large or above, and whether the
 * maker is Amazon. The store-rating check is the Amazon check under another name.
 */
package com.raltalor.purple.android.di.fragmentutil;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Facts about the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * A device whose screen is at least large (600dp and more) counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout. LARGE and XLARGE pass, while SMALL,
        // NORMAL and UNDEFINED do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Amazon devices (Fire), whose apps come from Amazon's store.
     */
    public static boolean isAmazon() {
        // Calling equalsIgnoreCase on the literal gives false rather than a NullPointerException
        // when MANUFACTURER is null, and it also matches "amazon" in any case.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the device is one of those the store rating leaves out: Amazon devices, which have no
     * Google Play to rate the app in.
     */
    public static boolean isExcludedFromStoreRating() {
        return isAmazon();
    }
}
