/*
 * Returns a fragment's context, failing through Kotlin's throwNpe instead of returning null when
 * getContext() has none, as happens while the fragment is not attached.
 */
package com.raltalor.purple.android.ext;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentUtils {

    public static final Context requireContext(Fragment $this$requireContext) {
        Intrinsics.checkParameterIsNotNull($this$requireContext, "$this$requireContext");
        Context context = $this$requireContext.getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            return context;
        } else {
            Intrinsics.throwNpe();
            return null;
        }
    }

}
