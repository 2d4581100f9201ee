/*
 * Copies each accumulated discovery set so that downstream observers get a separate snapshot.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import com.raltalor.purple.android.app.purple.connect.composer.bonjour.ResolvedServiceInfo;

import java.util.Set;

import io.reactivex.functions.Function;

final class SetCopier<T, R> implements Function<Set<ResolvedServiceInfo>, Set<ResolvedServiceInfo>> {

    public static final SetCopier INSTANCE = new SetCopier();

    @Override
    public final Set<ResolvedServiceInfo> apply(Set<ResolvedServiceInfo> it) {
        // Kotlin's toSet keeps iteration order and returns a new set, or a shared empty set when
        // the input is empty.
        return kotlin.collections.CollectionsKt.toSet(it);
    }
}
