/*
 * Immutable outcome of a subscription-code operation. Callers get one only through success() or
 * failure(e), then branch on isSuccess() and read getException() for the cause.
 */
package com.raltalor.purple.android.kiosk.subscriptions;

public class SubscriptionCodeResult {

    public enum Status {
        SUCCESS, FAILURE
    }

    private final Status status;

    /**
     * Null for success results; failure keeps whatever exception was passed, including null.
     */
    private final Exception exception;

    private SubscriptionCodeResult(Status status) {
        this(status, null);
    }

    private SubscriptionCodeResult(Status status, Exception exception) {
        this.status = status;
        this.exception = exception;
    }

    public static SubscriptionCodeResult failure(Exception exception) {
        return new SubscriptionCodeResult(Status.FAILURE, exception);
    }

    public static SubscriptionCodeResult success() {
        return new SubscriptionCodeResult(Status.SUCCESS);
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public Exception getException() {
        return exception;
    }

}
