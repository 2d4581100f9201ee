/*
 * Lazy log message for a failed URL load: invoke() reads the error's message only when the logger
 * actually asks for the text.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadUrlErrorMessage extends Lambda<String> implements Function0<String> {

    @NonNull
    private final Throwable error;

    @NonNull
    @Override
    public final String invoke() {
        return "Error loading url: " + error.getMessage();
    }

    LoadUrlErrorMessage(@NonNull final Throwable error) {
        // Arity 0 matches Function0, since invoke() takes no arguments.
        super(0);
        this.error = error;
    }
}
