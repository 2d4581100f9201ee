package com.raltalor.purple.android.presenter.storytelling;

import android.app.Application;
import android.net.ConnectivityManager;

import b.i.a.EventBus;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl;

import d.a.a.ActivityLifecycleHook;

public class StorytellingServiceModule {

    public static ConnectivityMonitor provideConnectivityService(Application application, ConnectivityManager connectivityManager) {
        // Each call creates a new monitor for the given application and connectivity manager.
        return new ConnectivityServiceImpl(application, connectivityManager);
    }

    public static ActivityLifecycleHook provideEventBus() {
        // Returns an EventBus under the fixed identifier "StorytellingPresenterEventBus", typed as
        // ActivityLifecycleHook.
        return new EventBus("StorytellingPresenterEventBus");
    }

}
