/*
 * Empty class with no fields or methods; it only declares the type.
 */
package com.raltalor.purple.android.kiosk.purple;

public class KioskModuleDefaults {
}
