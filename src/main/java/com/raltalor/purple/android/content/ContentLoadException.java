/*
 * Checked exception for failed content loading, created either without detail or around the
 * throwable that caused it.
 */
package com.raltalor.purple.android.content;

/**
 * Loading downloaded content failed. The cause, when there is one, tells why.
 */
public final class ContentLoadException extends Exception {

    public ContentLoadException() {
        super();
    }

    public ContentLoadException(Throwable cause) {
        super(cause);
    }
}
