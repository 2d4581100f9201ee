/*
 * An RxJava Consumer singleton that takes a Throwable and rethrows it unchecked:
 * KioskErrorUtils.rethrow is called first, and whatever escapes it is rethrown through sneakyThrow
 * without a throws clause.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.Consumer;

public final class ErrorRethrowConsumer implements Consumer {
    public static final ErrorRethrowConsumer INSTANCE = new ErrorRethrowConsumer();

    private ErrorRethrowConsumer() {
    }

    @Override
    public final void accept(Object o) {
        try {
            KioskErrorUtils.rethrow((Throwable) o);
            // Reached only if rethrow returns normally; the resulting NullPointerException is then
            // caught and rethrown instead.
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
