/*
 * Static setters that assign a SettingsManager, SettingsDataStore, ContentManager and KioskManager
 * directly into a StoragePreference, one field per call, with no null check. The constructor
 * accepts four providers but keeps none of them, so fields are filled only by these methods, in
 * whatever order the caller chooses.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.app.SettingsManager;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;

import javax.inject.Provider;

public final class StoragePreferenceMembersInjector {
    public static void injectSettingsManager(StoragePreference instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }
    
    /**
     * Nothing here ties this data store to the settingsManager injected above.
     */
    public static void injectDataStore(StoragePreference instance, SettingsDataStore dataStore) {
        instance.dataStore = dataStore;
    }
    
    public static void injectContentManager(StoragePreference instance, ContentManager contentManager) {
        instance.contentManager = contentManager;
    }
    
    public static void injectKioskManager(StoragePreference instance, KioskManager kioskManager) {
        instance.kioskManager = kioskManager;
    }
    
    public StoragePreferenceMembersInjector(Provider<SettingsManager> settingsManagerProvider, Provider<SettingsDataStore> dataStoreProvider, Provider<ContentManager> contentManagerProvider, Provider<KioskManager> kioskManagerProvider) {
        super();
    }
}
