/*
 * Supplies lifecycle events as an RxJava Observable for subscribers.
 */
package com.raltalor.purple.android.app.lifecycle;

import io.reactivex.Observable;

public interface AppLifecycleSource {
    Observable<AppLifecycleEvent> getEvents();
}
