/*
 * Has a single method for handing a ready-built fragment to a screen that displays it.
 */
package com.raltalor.purple.android.kiosk;

import androidx.fragment.app.Fragment;

/**
 * A screen that shows kiosk fragments handed to it (e.g. an in-app browser opened from kiosk
 * content).
 */
public interface KioskHost {

    void openFragment(Fragment fragment);
}
