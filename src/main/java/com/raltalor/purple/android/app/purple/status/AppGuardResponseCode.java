/*
 * Plain constants with no fields or behaviour; only their names and declaration order carry
 * meaning.
 */
package com.raltalor.purple.android.app.purple.status;

/**
 * Outcome of the app status check ("app guard"): whether this app version may run.
 */
public enum AppGuardResponseCode {
    OK,
    FORBIDDEN,
    UPDATE_REQUIRED,
    LOCALE_CHANGED,
    OFFLINE,
    UNKNOWN
}
