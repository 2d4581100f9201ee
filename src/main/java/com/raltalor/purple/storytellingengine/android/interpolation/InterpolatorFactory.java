/*
 * Turns an easing name into a new Interpolator on every call. Names are trimmed and lowercased
 * first, so " Ease-In " gives an AccelerateInterpolator.
 */
package com.raltalor.purple.storytellingengine.android.interpolation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Locale;

/**
 * The interpolators of animations by name: "linear", "ease-in", "ease-out", "ease-in-out" (also
 * "ease") and "bounce". Null or unknown names give ease-in-out.
 */
public final class InterpolatorFactory {

    private InterpolatorFactory() {
    }

    public static Interpolator fromName(String name) {
        if (name != null) {
            // Locale.ENGLISH keeps the lowercasing independent of the device locale, where
            // Turkish, for example, maps "I" differently.
            switch (name.trim().toLowerCase(Locale.ENGLISH)) {
                case "linear":
                    return new LinearInterpolator();
                case "ease-in":
                    return new AccelerateInterpolator();
                case "ease-out":
                    return new DecelerateInterpolator();
                case "bounce":
                    return new BounceInterpolator();
                // "ease", "ease-in-out", a blank string and any other name leave the switch and
                // reach the default below.
                default:
                    break;
            }
        }
        return new AccelerateDecelerateInterpolator();
    }
}
