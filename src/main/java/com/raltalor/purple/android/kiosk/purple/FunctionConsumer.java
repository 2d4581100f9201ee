/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer.
 */
package com.raltalor.purple.android.kiosk.purple;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    public final void accept(Object p1) {
        // The function's result is discarded, but a null result throws, naming "invoke(...)".
        Object result = this.function.invoke(p1);
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }
}
