/*
 * Provides one shared ErrorReporter that drops every report and whose error stream completes at
 * once without emitting anything.
 */
package com.raltalor.purple.android.app.purple.reporting;

import com.raltalor.purple.android.app.errors.ErrorReporter;

import io.reactivex.Observable;

public final class EmptyErrorReporter implements ErrorReporter {
    /**
     * The private constructor makes this the only instance.
     */
    public static final EmptyErrorReporter INSTANCE;

    static {
        EmptyErrorReporter emptyErrorReporter = new EmptyErrorReporter();
        INSTANCE = emptyErrorReporter;
    }

    private EmptyErrorReporter() {
    }

    @Override
    public void reportError(ErrorReporter.Error error) {
        // Reported errors are discarded.
    }

    @Override
    public Observable<ErrorReporter.Error> getErrors() {
        return Observable.empty();
    }
}
