package com.raltalor.purple.android.kiosk.purple;

import androidx.fragment.app.Fragment;

/**
 * Callback for fragments reporting when they are shown or hidden.
 */
public interface FragmentVisibilityListener {

    /**
     * Called when the visibility of a Fragment changed.
     *
     * @param fragment  the Fragment whose visibility changed
     * @param isVisible the visibility of the Fragment
     */
    void onFragmentVisibilityChanged(Fragment fragment, boolean isVisible);
}
