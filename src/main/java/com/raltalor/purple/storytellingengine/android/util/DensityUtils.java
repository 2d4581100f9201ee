/*
 * Converts density-independent sizes to pixels using the display metrics of the given context.
 */
package com.raltalor.purple.storytellingengine.android.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * The dp value is scaled by the display density; at a density of 2.0, 16 dp gives 32 px.
     */
    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
