/*
 * Holds one screen's activity and fragment manager, and builds a FragmentHelper from them on
 * request.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Screen-scoped module: provides the helper that adds child screens through the screen's fragment
 * manager.
 */
public final class KioskFragmentsModule {

    private final FragmentActivity activity;

    private final FragmentManager fragmentManager;

    public KioskFragmentsModule(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Each call returns a new FragmentHelper, and every helper shares the same activity and
     * fragment manager.
     */
    public FragmentHelper provideFragmentHelper() {
        return new FragmentHelper(activity, fragmentManager);
    }
}
