/*
 * Builds the lazy log message for showError, formatting the stored throwable's message as
 * "showError[error=...]" when the logger invokes it.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowErrorMessage extends Lambda<String> implements Function0<String> {
    final Throwable error;

    ShowErrorMessage(Throwable error) {
        // Arity zero matches Function0, which takes no arguments.
        super(0);
        this.error = error;
    }

    @Override
    public final String invoke() {
        return "showError[error=" + this.error.getMessage() + ']';
    }
}
