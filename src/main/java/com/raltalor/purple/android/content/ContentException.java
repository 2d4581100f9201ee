/*
 * Checked exception for content failures, either empty or wrapping a cause.
 */
package com.raltalor.purple.android.content;

public final class ContentException extends Exception {

    public ContentException() {

    }

    public ContentException(Throwable throwable) {
        super(throwable);
    }
}
