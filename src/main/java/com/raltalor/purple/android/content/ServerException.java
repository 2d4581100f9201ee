/*
 * Checked exception that keeps the HTTP status code for callers and also puts it in front of the
 * message, so code 500 with "Internal Server Error" reads "500 Internal Server Error".
 */
package com.raltalor.purple.android.content;

/**
 * The content server answered a download with an error status.
 */
public final class ServerException extends Exception {

    private final int code;

    public ServerException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
