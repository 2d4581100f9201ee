/*
 * Immutable outcome of one resource update: a null exception means success, and a failure requires
 * a non-null exception, so isSuccess and getException always agree.
 */
package com.raltalor.purple.android.app.purple.status;

import com.google.common.base.Preconditions;

public class UpdateResult {

    private final Exception exception;

    private UpdateResult(final Exception exception) {
        this.exception = exception;
    }

    public static UpdateResult failure(final Exception exception) {
        // checkNotNull throws NullPointerException for null, which stops a failure from looking
        // like a success.
        Preconditions.checkNotNull(exception);
        return new UpdateResult(exception);
    }

    public static UpdateResult success() {
        return new UpdateResult(null);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
