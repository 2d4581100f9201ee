/*
 * Exposes the kiosk-wide component through one accessor, getStateHolder.
 */
package com.raltalor.purple.android.kiosk.purple;

/**
 * A kiosk context that holds the kiosk-wide component from which screens build their components.
 */
public interface KioskViewComponent {

    KioskContextComponent getStateHolder();
}
