/*
 * Stateless reducer that joins two share texts with a newline between them.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

final class TextJoiner<T1, T2, R> implements BiFunction<String, String, String> {
    public static final TextJoiner INSTANCE = new TextJoiner();

    TextJoiner() {
    }

    @Override
    public final String apply(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "text1");
        Intrinsics.checkParameterIsNotNull(str2, "text2");
        // Reducing texts a, b and c gives "a\nb\nc". With no selected pages, reduce emits nothing
        // and no share starts.
        return str + "\n" + str2;
    }
}
