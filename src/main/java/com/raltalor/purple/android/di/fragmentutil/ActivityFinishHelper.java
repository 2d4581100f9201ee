/*
 * Reports whether the global setting ALWAYS_FINISH_ACTIVITIES is on by reading it through the
 * content resolver. Any nonzero value counts as on, and a missing setting defaults to 0, which
 * counts as off.
 */
package com.raltalor.purple.android.di.fragmentutil;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the developer option "Don't keep activities".
 */
public final class ActivityFinishHelper {

    private ActivityFinishHelper() {
    }

    public static boolean isAlwaysFinishActivitiesEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }
}
