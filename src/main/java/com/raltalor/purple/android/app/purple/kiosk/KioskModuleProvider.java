/*
 * A single factory method through which an implementing Application supplies the KioskContext that
 * the app's kiosk runs on.
 */
package com.raltalor.purple.android.app.purple.kiosk;

import com.raltalor.purple.android.kiosk.KioskContext;

/**
 * Creates the app's kiosk module. An Application that implements this chooses its own
 * {@link KioskContext} subclass; otherwise the framework's default kiosk is used.
 */
public interface KioskModuleProvider {

    KioskContext createKioskContext();
}
