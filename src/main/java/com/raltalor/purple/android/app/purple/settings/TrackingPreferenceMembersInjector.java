/*
 * Static setters that put a SettingsDataStore and a TrackingManager into a TrackingPreference; the
 * constructor takes providers but stores none.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.app.tracking.TrackingManager;

import javax.inject.Provider;

public final class TrackingPreferenceMembersInjector {
    public static void injectDataStore(TrackingPreference instance, SettingsDataStore dataStore) {
        // The store goes into the field named settingsManagerDataStore.
        instance.settingsManagerDataStore = dataStore;
    }
    
    public static void injectTrackingManager(TrackingPreference instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
    
    public TrackingPreferenceMembersInjector(Provider<SettingsDataStore> dataStoreProvider, Provider<TrackingManager> trackingManagerProvider) {
        super();
    }
}
