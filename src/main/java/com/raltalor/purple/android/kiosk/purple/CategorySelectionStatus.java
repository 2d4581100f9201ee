package com.raltalor.purple.android.kiosk.purple;

/**
 * Whether the user still has to pick a kiosk category before the catalogue is loaded.
 */
public enum CategorySelectionStatus {
    NEEDED,
    NOT_NEEDED,
    DONE
}
