/*
 * Declares an empty final class with no members or behaviour.
 */
package com.raltalor.purple.android.kiosk.purple.database;

public final class DatabasePlaceholder {}
