/*
 * Holds one static helper that rethrows a Throwable unchanged; the private constructor keeps the
 * class from being instantiated.
 */
package com.raltalor.purple.android.kiosk.purple;

/**
 * Error helpers for the kiosk's Rx error callbacks.
 */
public final class KioskErrorUtils {

    private KioskErrorUtils() {
    }

    /**
     * Throws the error again unchanged, so the callback does not swallow it.
     */
    public static void rethrow(Throwable error) throws Throwable {
        throw error;
    }
}
