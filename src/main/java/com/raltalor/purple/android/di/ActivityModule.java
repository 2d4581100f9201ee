/*
 * Supplies the given activity itself as its Context, throwing if the activity is null.
 */
package com.raltalor.purple.android.di;

import android.app.Activity;
import android.content.Context;

public final class ActivityModule {

    public final Context provideActivityContext(Activity activity) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        return activity;
    }
}
