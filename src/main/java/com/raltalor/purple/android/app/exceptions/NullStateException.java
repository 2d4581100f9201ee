/*
 * Unchecked NullPointerException subtype, built with or without a message.
 */
package com.raltalor.purple.android.app.exceptions;

public class NullStateException extends NullPointerException {

    public NullStateException() {
    }

    public NullStateException(String message) {
        super(message);
    }
}
