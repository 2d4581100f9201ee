/*
 * Stateless singleton Rx error callback that passes every error to
 * StorefrontJavaScriptInterface.failOnUnexpectedError. It differs from ErrorConsumer only in the
 * method it calls.
 */
package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

final class SubscriptionErrorConsumer implements Consumer<Throwable> {
    public static final SubscriptionErrorConsumer INSTANCE = new SubscriptionErrorConsumer();
    
    private SubscriptionErrorConsumer() {
        super();
    }
    
    @Override
    public final void accept(Throwable it) throws Exception {
        StorefrontJavaScriptInterface.failOnUnexpectedError(it);
    }
}
