/*
 * Computes device and OS-version flags once, at class initialisation, from the Build values, so
 * workaround code can branch on plain booleans. The static block reads fields declared above it,
 * which works because Java runs static initialisers in textual order.
 */
package com.raltalor.purple.storytellingengine.android;

import android.os.Build;

/**
 * Helper class for Workarounds
 */
public final class DeviceQuirks
{
    /**
     * Samsung Galaxy S5 on Lollipop.
     */
    public static final boolean isSamsungLollipop;

    /**
     * Samsung Galaxy S7.
     */
    public static final boolean isSamsungS7Lollipop;

    /*
     * Additional helpers.
     */
    public static final boolean isApi18OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean isLollipop = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
    public static final boolean isLollipopOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * The manufacturer comparison is case-sensitive.
     */
    public static final boolean isSamsung = Build.MANUFACTURER.equals("samsung");
    public static final boolean isGalaxyS5 = "SM-G900F".equals(Build.MODEL);
    public static final boolean isGalaxyS7 = "SM-G930F".equals(Build.MODEL);

    /**
     * Must stay below the fields it combines, or it would read their default false values.
     */
    static
    {
        isSamsungLollipop = isSamsung && isGalaxyS5 && isLollipop;
        isSamsungS7Lollipop = isSamsung && isGalaxyS7;
    }

    /**
     * Only static flags, so no instances are made.
     */
    private DeviceQuirks()
    {
    }
}
