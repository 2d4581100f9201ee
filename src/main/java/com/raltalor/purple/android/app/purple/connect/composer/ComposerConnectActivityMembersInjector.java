/*
 * Fills fields of an existing ComposerConnectActivity by plain assignment rather than through its
 * constructor. Each static inject method sets exactly one field and returns nothing, so callers
 * choose which dependencies to set and when.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;

public final class ComposerConnectActivityMembersInjector {
    public ComposerConnectActivityMembersInjector(javax.inject.Provider<AppStatusManager> appStatusManagerProvider,
            javax.inject.Provider<ActionUrlManager> actionUrlManagerProvider, javax.inject.Provider<AppConfig> appConfigProvider,
            javax.inject.Provider<TrackingManager> trackingManagerProvider, javax.inject.Provider<ResourceManager> resourceManagerProvider,
            javax.inject.Provider<KioskContext> kioskContextProvider, javax.inject.Provider<ContentManager> contentManagerProvider,
            javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    }

    /**
     * Overwrites any value already in contentManager. Null is stored as given, since no check is
     * made here. The field must be visible from this package for the assignment to compile.
     */
    public static void injectContentManager(ComposerConnectActivity instance, ContentManager contentManager) {
        instance.contentManager = contentManager;
    }

    /**
     * Same pattern for viewModelFactory: there is no null check, and the previous value is
     * replaced.
     */
    public static void injectViewModelFactory(ComposerConnectActivity instance, ViewModelProvider.Factory factory) {
        instance.viewModelFactory = factory;
    }
}
