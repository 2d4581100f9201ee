/*
 * Singleton RxJava Consumer that casts each value it receives to Throwable, hands it to
 * KioskSynchronizer.rethrowOnInsert and rethrows whatever escapes as an undeclared throw.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.Consumer;

public final class KioskErrorConsumer implements Consumer {

    public static final KioskErrorConsumer INSTANCE = new KioskErrorConsumer();

    private KioskErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        try {
            KioskSynchronizer.rethrowOnInsert((Throwable) obj);
            throw null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...), telling the compiler
        // that control ends there.
        throw (T) thrown;
    }
}
