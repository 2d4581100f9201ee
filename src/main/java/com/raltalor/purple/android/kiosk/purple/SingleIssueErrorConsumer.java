/*
 * Singleton RxJava Consumer that casts each value it receives to Throwable, passes it to
 * KioskSynchronizer.rethrowUnchecked and rethrows whatever escapes without declaring it, through
 * the erased cast in rethrow.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.Consumer;

public final class SingleIssueErrorConsumer implements Consumer {

    public static final SingleIssueErrorConsumer INSTANCE = new SingleIssueErrorConsumer();

    private SingleIssueErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        try {
            KioskSynchronizer.rethrowUnchecked((Throwable) obj);
            throw null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
