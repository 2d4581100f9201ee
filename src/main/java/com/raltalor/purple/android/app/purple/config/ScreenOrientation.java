/*
 * The orientation names the app can be locked to, with ANY meaning no lock.
 */
package com.raltalor.purple.android.app.purple.config;

/**
 * Screen orientation the app is locked to, as named by the app_orientation_phone/_tablet
 * resources (matched upper-cased); ANY leaves the orientation to the user.
 */
public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE,
    ANY
}
