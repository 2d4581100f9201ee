/*
 * Checked exception for subscription lookups, with offline, forbidden and unknown-error subclasses
 * that each carry a fixed message. The subclass constructors are package-private, so code
 * elsewhere gets instances through the static factories and tells the cases apart by subclass
 * type.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

public abstract class SubscriptionException extends Exception {

    public SubscriptionException(String message) {
        super(message);
    }

    public static SubscriptionException forbidden() {
        return new ForbiddenException();
    }

    public static SubscriptionException offline() {
        return new OfflineException();
    }

    public static SubscriptionException unknownError() {
        return new UnknownErrorException();
    }


    public static class OfflineException extends SubscriptionException {
        OfflineException() {
            super("Offline");
        }
    }

    public static class ForbiddenException extends SubscriptionException {
        ForbiddenException() {
            super("Forbidden");
        }
    }

    public static class UnknownErrorException extends SubscriptionException {
        UnknownErrorException() {
            super("Unknown error");
        }
    }
}
