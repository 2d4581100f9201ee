/*
 * Singleton RxJava error consumer, shared through INSTANCE, that sends each error a stream
 * delivers to StorefrontJavaScriptInterface.rethrowUnexpected.
 */
package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

/**
 * Error consumer that hands every throwable to rethrowUnexpected.
 */
public final class StorefrontErrorConsumer implements Consumer<Throwable> {
    public static final StorefrontErrorConsumer INSTANCE = new StorefrontErrorConsumer();

    private StorefrontErrorConsumer() {
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        StorefrontJavaScriptInterface.rethrowUnexpected(throwable);
        // Only reached if rethrowUnexpected returns; throwing null then raises a
        // NullPointerException, so accept never returns normally.
        throw null;
    }
}
