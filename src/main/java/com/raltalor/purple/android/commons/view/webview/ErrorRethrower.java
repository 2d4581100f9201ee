/*
 * A single shared RxJava error consumer that passes each throwable to
 * StorefrontJavaScriptInterface.rethrowUnexpected. The private constructor leaves INSTANCE as the
 * only instance.
 */
package com.raltalor.purple.android.commons.view.webview;

import io.reactivex.functions.Consumer;

public final class ErrorRethrower implements Consumer<Throwable> {
    public static final ErrorRethrower INSTANCE = new ErrorRethrower();

    private ErrorRethrower() {
    }

    @Override
    public final void accept(Throwable th) throws Exception {
         StorefrontJavaScriptInterface.rethrowUnexpected(th);
    }
}
