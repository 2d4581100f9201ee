/*
 * Enum of the two preview modes; STORYTELLING has ordinal 0 and PDF has ordinal 1.
 */
package com.raltalor.purple.android.kiosk.purple;

/**
 * How the kiosk shows an issue preview, as configured by the kiosk_preview_type resource
 * (e.g. "storytelling").
 */
public enum KioskPreviewType {
    STORYTELLING,
    PDF
}
