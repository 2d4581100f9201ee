/*
 * Pairs a value with a lock and hands both back unchanged. It never acquires the lock itself, so
 * any locking is left to the caller.
 */
package com.raltalor.purple.android.content.manager;

import java.util.concurrent.locks.Lock;

import kotlin.jvm.internal.Intrinsics;

public final class GuardedByLock<L extends Lock, T> {
    private final L lock;
    private final T value;

    /**
     * The lock must be non-null; the value may be null.
     */
    public GuardedByLock(L lock, T value) {
        Intrinsics.checkParameterIsNotNull(lock, "lock");
        this.lock = lock;
        this.value = value;
    }

    public final L getLock() {
        return this.lock;
    }

    public final T getValue() {
        return this.value;
    }
}
