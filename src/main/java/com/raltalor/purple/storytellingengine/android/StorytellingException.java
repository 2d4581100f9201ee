/*
 * Checked exception for storytelling failures; StxmlReader uses it to wrap parser and I/O errors.
 */
package com.raltalor.purple.storytellingengine.android;

public class StorytellingException extends Exception {

    public StorytellingException(String message) {
        super(message);
    }

    public StorytellingException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorytellingException(Throwable cause) {
        super(cause);
    }
}
