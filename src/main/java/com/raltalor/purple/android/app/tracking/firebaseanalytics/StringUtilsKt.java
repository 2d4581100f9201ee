/*
 * Helpers that cap a string's length and reduce it to letters, digits and underscores.
 */
package com.raltalor.purple.android.app.tracking.firebaseanalytics;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class StringUtilsKt {
    public static final String truncate(String $this$truncate, int length) {
        Intrinsics.checkParameterIsNotNull($this$truncate, "$this$truncate");
        if (TextUtils.isEmpty($this$truncate)) {
            return "";
        }
        // min keeps the end index in range: "analytics" with length 4 gives "anal", and with 20
        // gives the whole word.
        String truncated = $this$truncate.substring(0, Math.min($this$truncate.length(), length));
        Intrinsics.checkExpressionValueIsNotNull(truncated, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return truncated;
    }

    public static final String removeInvalidCharacters(String $this$removeInvalidCharacters) {
        Intrinsics.checkParameterIsNotNull($this$removeInvalidCharacters, "$this$removeInvalidCharacters");
        String invalidCharsTrimmed = StringsKt.trim((CharSequence) $this$removeInvalidCharacters).toString();
        // Order matters: leading non-letters go first, whitespace runs become _ before the last
        // pass drops other characters, so "  9 Top Story! " gives "Top_Story"; the result is empty
        // or starts with a letter.
        return new Regex("([^a-zA-Z0-9_])+").replace(new Regex("\\s+").replace(new Regex("^([^a-zA-Z])+").replace(invalidCharsTrimmed, ""), "_"), "");
    }
}
