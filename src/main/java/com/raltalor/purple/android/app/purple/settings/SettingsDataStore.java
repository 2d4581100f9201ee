/*
 * Adapts SettingsManager to AndroidX's PreferenceDataStore so preference widgets read and write
 * through it. Only the boolean and string accessors are overridden; the other typed ones keep the
 * base-class behaviour. Writes go through the manager's setters, so its update listeners fire.
 */
package com.raltalor.purple.android.app.purple.settings;

import androidx.preference.PreferenceDataStore;

import com.raltalor.purple.android.app.SettingsManager;

public final class SettingsDataStore extends PreferenceDataStore {
    private final SettingsManager settingsManager;
    
    public SettingsDataStore(SettingsManager settingsManager) {
        super();
        this.settingsManager = settingsManager;
    }
    
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return settingsManager.getBooleanSetting(key, defaultValue);
    }
    
    @Override
    public String getString(String key, String defaultValue) {
        return settingsManager.getStringSetting(key, defaultValue);
    }
    
    @Override
    public void putBoolean(String key, boolean value) {
        settingsManager.setBooleanSetting(key, value);
    }
    
    @Override
    public void putString(String key, String value) {
        settingsManager.setStringSetting(key, value);
    }
}
