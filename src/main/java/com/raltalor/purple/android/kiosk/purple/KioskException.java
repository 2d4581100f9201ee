/*
 * Checked exception for kiosk failures. Each of the four constructors passes its message and cause
 * straight to Exception.
 */
package com.raltalor.purple.android.kiosk.purple;

public class KioskException extends Exception {

    public KioskException() {
        super();
    }

    public KioskException(String message) {
        super(message);
    }

    public KioskException(String message, Throwable cause) {
        super(message, cause);
    }

    public KioskException(Throwable cause) {
        super(cause);
    }
}
