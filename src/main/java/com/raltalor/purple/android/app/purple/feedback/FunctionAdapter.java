/*
 * Lets a Kotlin one-argument function be used where RxJava expects a Function; apply forwards each
 * value to invoke and returns its result.
 */
package com.raltalor.purple.android.app.purple.feedback;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 lVar) {
        this.function = lVar;
    }

    @Override
    public final Object apply(Object obj) {
        return this.function.invoke(obj);
    }
}
