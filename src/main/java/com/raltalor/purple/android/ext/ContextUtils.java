/*
 * Context helpers: one unwraps ContextWrapper layers until an Activity appears, and the other
 * reads a theme dimension attribute as whole pixels. Both reject a null receiver through Kotlin's
 * Intrinsics checks.
 */
package com.raltalor.purple.android.ext;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.AttrRes;

import kotlin.jvm.internal.Intrinsics;

public final class ContextUtils {
    /**
     * @return the first [Activity] found walking up the base [ContextWrapper]s; or throws
     * [IllegalArgumentException] if none is found.
     */
    public static final Activity getActivityContext(Context $this$getActivityContext) {
        while (true) {
            Intrinsics.checkParameterIsNotNull($this$getActivityContext, "$this$getActivityContext");
            if (!($this$getActivityContext instanceof Activity)) {
                if (!($this$getActivityContext instanceof ContextWrapper)) {
                    throw (new IllegalArgumentException("Not an activity context"));
                }
                // Steps down one layer per pass; a context that is neither an Activity nor a
                // ContextWrapper ends the search with the exception above.
                $this$getActivityContext = ((ContextWrapper)$this$getActivityContext).getBaseContext();
                Intrinsics.checkExpressionValueIsNotNull($this$getActivityContext, "this.baseContext");
                continue;
            }
            return (Activity)$this$getActivityContext;
        }
    }

    public static final int resolveDimensionAttr(Context $this$resolveDimensionAttr, @AttrRes int attrResource) {
        Intrinsics.checkParameterIsNotNull($this$resolveDimensionAttr, "$this$resolveDimensionAttr");
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, an attribute that points at a dimension resource is
        // followed to its final value.
        $this$resolveDimensionAttr.getTheme().resolveAttribute(attrResource, value, true);
        Resources resources = $this$resolveDimensionAttr.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // getDimension converts to pixels and the cast truncates: 16dp at density 1.5 gives 24,
        // while 10.75px gives 10.
        return (int)value.getDimension(resources.getDisplayMetrics());
    }
}
