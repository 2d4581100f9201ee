/*
 * Adapts an RxJava error callback: each received value is cast to Throwable and handed to
 * KioskSynchronizer.rethrowOnInsert.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.Consumer;

public final class ErrorHandlerConsumer implements Consumer {
    public static final ErrorHandlerConsumer INSTANCE = new ErrorHandlerConsumer();

    private ErrorHandlerConsumer() {
    }

    @Override
    public final void accept(Object p0) {
        KioskSynchronizer.rethrowOnInsert((Throwable) p0);
    }
}
