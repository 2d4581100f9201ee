/*
 * Lists three login reasons; because the ordinal is stored, reordering or inserting constants
 * changes how stored arguments are read.
 */
package com.raltalor.purple.android.kiosk.entitlement;

/**
 * Why the entitlement login screen is shown: the mandatory login at app start, a login the user
 * asked for, or a new login after the session ran out. The ordinal travels in fragment arguments.
 */
public enum LoginMode {
    APP_START_LOGIN,
    MANUAL_LOGIN,
    RELOGIN
}
