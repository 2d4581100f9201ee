/*
 * Same adapter shape for the delete path: each value is cast to Throwable and passed to
 * KioskSynchronizer.rethrowOnDelete.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.Consumer;

public final class ErrorReportConsumer implements Consumer {
    public static final ErrorReportConsumer INSTANCE = new ErrorReportConsumer();

    private ErrorReportConsumer() {
    }

    @Override
    public final void accept(Object p0) {
        KioskSynchronizer.rethrowOnDelete((Throwable) p0);
    }
}
