/*
 * Lets through only Resumed and Started lifecycle events, compared by null-safe equality against
 * their singleton instances; RatingManager counts each event that passes as a new session.
 */
package com.raltalor.purple.android.app.purple.rating;

import com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

final class LifecycleEventFilter<T> implements Predicate<AppLifecycleEvent> {
    public static final LifecycleEventFilter INSTANCE = new LifecycleEventFilter<>();

    LifecycleEventFilter() {
    }

    @Override
    public final boolean test(AppLifecycleEvent it) {
        return Intrinsics.areEqual(it, AppLifecycleEvent.Resumed.INSTANCE) || Intrinsics.areEqual(it, AppLifecycleEvent.Started.INSTANCE);
    }
}
