/*
 * Checked exception that is always built with both a message and a cause.
 */
package com.raltalor.purple.android.content;

public final class ExtractionException extends Exception {
    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
