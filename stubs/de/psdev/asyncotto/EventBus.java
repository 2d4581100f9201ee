// Stand-in for de.psdev:async-otto (not served): an Otto Bus that may be posted to from any thread.
package de.psdev.asyncotto;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Hands on to Otto's {@link Bus}: register and unregister are Otto's. Events posted on the main
 * thread are delivered at once; events posted on any other thread are handed to the main thread
 * and delivered there, in posting order.
 */
public class EventBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EventBus(String identifier) {
        super(ThreadEnforcer.ANY, identifier);
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(() -> EventBus.super.post(event));
        }
    }
}
