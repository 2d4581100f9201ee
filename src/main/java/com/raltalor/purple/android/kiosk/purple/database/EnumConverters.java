/*
 * Holds no converter methods, yet KioskDatabase registers it as a TypeConverters source.
 */
package com.raltalor.purple.android.kiosk.purple.database;

public final class EnumConverters {
}
