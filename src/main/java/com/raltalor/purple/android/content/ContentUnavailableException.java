/*
 * Checked exception that carries only a message; the content manager builds it from the status
 * code and the server's message and uses it as a download failure cause.
 */
package com.raltalor.purple.android.content;

/**
 * The content server refused a download (401, 403 or 410): the user has no access to the content
 * (any more).
 */
public final class ContentUnavailableException extends Exception {

    public ContentUnavailableException(String message) {
        super(message);
    }
}
