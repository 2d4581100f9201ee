/*
 * Static provider methods that build a connectivity monitor over the given ConnectivityManager and
 * an event bus. Each call creates a new instance, so any sharing depends on the caller keeping the
 * first one.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Application;
import android.net.ConnectivityManager;

import de.psdev.asyncotto.EventBus;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl;


public class StorytellingServiceModule {

    public static ConnectivityMonitor provideConnectivityMonitor(Application application, ConnectivityManager connectivityManager) {
        return new ConnectivityServiceImpl(application, connectivityManager);
    }

    public static EventBus provideEventBus() {
        // Returns an EventBus under the fixed identifier "StorytellingPresenterEventBus", typed as
        // EventBus.
        return new EventBus("StorytellingPresenterEventBus");
    }

}
