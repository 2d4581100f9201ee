package com.raltalor.purple.android.kiosk;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.AppActivityView;

/**
 * Host contract that KioskFragment checks for; getKioskManager returns a KioskContext.
 */
public interface KioskActivity extends AppActivityView, KioskContextProvider, KioskHost {

    /**
     *
     * @return the {@link KioskContext}
     */
    KioskContext getKioskManager();

    /**
     * The kiosk activity hands its kiosk context to the fragments it hosts.
     */
    @Override
    default KioskContext getKioskContext() {
        return getKioskManager();
    }

    /**
     * The kiosk activity shows a handed fragment as its current screen.
     */
    @Override
    default void openFragment(Fragment fragment) {
        showFragment(fragment);
    }

}
