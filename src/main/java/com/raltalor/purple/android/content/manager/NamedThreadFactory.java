/*
 * Thread factory that gives each new thread the name from getThreadName() and the lowest priority.
 */
package com.raltalor.purple.android.content.manager;

import java.util.concurrent.ThreadFactory;

import kotlin.jvm.internal.Intrinsics;

public abstract class NamedThreadFactory implements ThreadFactory {
    private final String nextThreadName;

    public NamedThreadFactory(String nextThreadName) {
        Intrinsics.checkParameterIsNotNull(nextThreadName, "nextThreadName");
        this.nextThreadName = nextThreadName;
    }

    /**
     * Returns the constructor's name unchanged, so all threads share one name unless a subclass
     * overrides this.
     */
    protected String getThreadName() {
        return this.nextThreadName;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "r");
        Thread thread = new Thread(runnable, getThreadName());
        // 1 is Thread.MIN_PRIORITY.
        thread.setPriority(1);
        return thread;
    }
}
