package com.raltalor.purple.android.kiosk;

import com.raltalor.purple.android.app.AppActivityView;

/**
 * Host contract that KioskFragment checks for; getKioskManager returns a KioskContext.
 */
public interface KioskActivity extends AppActivityView {

    /**
     *
     * @return the {@link KioskContext}
     */
    KioskContext getKioskManager();

}
