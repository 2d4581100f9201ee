/*
 * A single shared RxJava error consumer. It forwards each throwable to
 * StorefrontJavaScriptInterface.rejectUnexpectedError, so one instance can serve as the error
 * handler for any stream.
 */
package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

public final class ErrorPropagator implements Consumer<Throwable> {
    public static final ErrorPropagator INSTANCE = new ErrorPropagator();

    private ErrorPropagator() {
    }

    @Override
    public final void accept(Throwable th) throws Exception {
        // Delegates to StorefrontJavaScriptInterface.rejectUnexpectedError.
        StorefrontJavaScriptInterface.rejectUnexpectedError(th);
    }
}
