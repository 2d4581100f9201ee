package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

/**
 * Error consumer that hands every throwable to rethrowUnexpected.
 */
public final class RethrowingErrorConsumer2 implements Consumer<Throwable> {
    public static final RethrowingErrorConsumer2 INSTANCE = new RethrowingErrorConsumer2();

    private RethrowingErrorConsumer2() {
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        StorefrontJavaScriptInterface.rethrowUnexpected(throwable);
        // Only reached if rethrowUnexpected returns; throwing null then raises a
        // NullPointerException, so accept never returns normally.
        throw null;
    }
}
