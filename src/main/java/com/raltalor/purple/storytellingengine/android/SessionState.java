/*
 * Keeps, per Activity, background threads created on demand by name and a use count per page id,
 * all guarded by the instance's own lock so engines on different threads can share one instance.
 * getExecutor and getHandlerThread create a thread on the first request for a name and return that
 * same thread afterwards. acquire and release raise and lower a page's count. clear stops every
 * thread and empties all three maps, after which later calls start fresh threads.
 */
package com.raltalor.purple.storytellingengine.android;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State shared by the engines of one Activity: the named background threads that load pages or
 * draw shadows, and the pages that currently hold engines.
 */
public final class SessionState {

    /**
     * Maps a name to its single-thread executor; entries are only removed all at once, in clear.
     */
    private final Map<String, ExecutorService> executors = new HashMap<>();
    private final Map<String, HandlerThread> handlerThreads = new HashMap<>();
    private final Map<String, Integer> activePages = new HashMap<>();

    /**
     * The single background thread of the given name; tasks on one name run one after another.
     */
    public synchronized ExecutorService getExecutor(final String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                final Thread thread = new Thread(runnable, name);
                // Daemon threads do not keep the process's JVM from exiting while tasks are still
                // queued.
                thread.setDaemon(true);
                return thread;
            });
            executors.put(name, executor);
        }
        return executor;
    }

    /**
     * The started looper thread of the given name, for work posted through a Handler.
     */
    public synchronized HandlerThread getHandlerThread(String name) {
        HandlerThread thread = handlerThreads.get(name);
        if (thread == null) {
            thread = new HandlerThread(name);
            // Started before it is stored, so callers can take its looper at once.
            thread.start();
            handlerThreads.put(name, thread);
        }
        return thread;
    }

    /**
     * Records that an engine works on the page.
     */
    public synchronized void acquire(String pageId) {
        final Integer count = activePages.get(pageId);
        // Counts up from 1: calling acquire twice on "p1" stores 2.
        activePages.put(pageId, count != null ? count + 1 : 1);
    }

    /**
     * Forgets one engine of the page.
     */
    public synchronized void release(String pageId) {
        final Integer count = activePages.get(pageId);
        // An unknown page or a count of 1 removes the entry, so counts never reach zero or go
        // negative: 2 drops to 1, and the next release removes the page.
        if (count == null || count <= 1) {
            activePages.remove(pageId);
        } else {
            activePages.put(pageId, count - 1);
        }
    }

    /**
     * Stops the background threads and forgets all pages.
     */
    public synchronized void clear() {
        for (ExecutorService executor : executors.values()) {
            // shutdownNow drops queued tasks and interrupts the running one rather than waiting
            // for it to finish.
            executor.shutdownNow();
        }
        executors.clear();
        for (HandlerThread thread : handlerThreads.values()) {
            // quit discards the messages still pending in the looper's queue.
            thread.quit();
        }
        handlerThreads.clear();
        activePages.clear();
    }
}
