/*
 * Checked exception carrying a code, a details string and a retryable flag, all fixed at
 * construction; the two-argument constructor passes false for retryable to the three-argument one.
 */
package com.raltalor.purple.android.app.exceptions;

public class ActionException extends Exception {
    private final String code;
    private final String details;
    private final boolean retryable;

    public ActionException(String code, String details) {
        this(code, details, false);
    }

    public String getDetails() {
        return details;
    }

    public String getCode() {
        return code;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public ActionException(String code, String details, boolean retryable) {
        this.code = code;
        this.details = details;
        this.retryable = retryable;
    }
}
