/*
 * Stateless singleton Rx error callback that passes every error to
 * StorefrontJavaScriptInterface.throwCannotHappen, for streams where no error is expected.
 */
package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer<Throwable> {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();
    
    private ErrorConsumer() {
        super();
    }
    
    @Override
    public final void accept(Throwable error) throws Exception {
        StorefrontJavaScriptInterface.throwCannotHappen(error);
    }
}
