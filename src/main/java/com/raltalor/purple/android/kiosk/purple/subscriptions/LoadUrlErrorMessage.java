package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.annotation.NonNull;

import kotlin.c0.c.a_2;
import kotlin.c0.d.l;

/**
 * Lazy log message for a failed load. It shows only the throwable's message, so the message text
 * may be null.
 */
final class LoadUrlErrorMessage extends l<String> implements a_2<String> {

    @NonNull
    private final Throwable error;

    @NonNull
    @Override
    public final String a() {
        return "Error loading url: " + error.getMessage();
    }

    LoadUrlErrorMessage(@NonNull final Throwable error) {
        super(0);
        this.error = error;
    }
}
