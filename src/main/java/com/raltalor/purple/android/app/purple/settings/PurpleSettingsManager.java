/*
 * Keeps settings as strings in a PersistentDataService, converting booleans to and from text. Keys
 * come as strings or as string resource ids, which are mostly resolved through the Application
 * first. Each setter stores the value and then calls every registered UpdateListener with the key,
 * so listeners read the new value.
 */
package com.raltalor.purple.android.app.purple.settings;

import android.app.Application;

import androidx.annotation.StringRes;

import com.raltalor.purple.android.app.SettingsManager;
import com.raltalor.purple.android.persistence.PersistentDataService;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PurpleSettingsManager implements SettingsManager {
    private final Application application;
    private final PersistentDataService persistentDataService;
    /**
     * A HashSet, so registering the same listener twice keeps one entry.
     */
    private final Set<SettingsManager.UpdateListener> updateListeners;

    static {
        new Companion();
    }
    
    public PurpleSettingsManager(Application application, PersistentDataService persistentDataService) {
        this.application = application;
        this.persistentDataService = persistentDataService;
        this.updateListeners = new HashSet<>();
    }
    
    public String getSetting(String key, String defValue) {
        return persistentDataService.restore(key, defValue);
    }
    
    @Override
    public Boolean getBooleanSetting(String key) {
        String value = getSetting(key, null);
        // Returns null, not false, when nothing is stored. Otherwise only text equal to "true"
        // ignoring case gives true, so a stored "yes" gives false.
        return value != null ? Boolean.valueOf(Boolean.parseBoolean(value)) : null;
    }
    
    @Override
    public boolean getBooleanSetting(String key, boolean defaultValue) {
        String value = getSetting(key, null);
        // The default applies only when the key is absent; a stored "abc" yields false, not
        // defaultValue.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }
    
    @Override
    public boolean getBooleanSetting(@StringRes int keyRes, boolean defaultValue) {
        String key = application.getString(keyRes);
        return getBooleanSetting(key, defaultValue);
    }
    
    @Override
    public String getStringSetting(String key, String defaultValue) {
        return getSetting(key, defaultValue);
    }
    
    @Override
    public void setBooleanSetting(String key, boolean value) {
        // Booleans are stored as "true" or "false", which the getters parse back.
        persistentDataService.store(key, String.valueOf(value));
        notifySettingChanged(key);
    }
    
    @Override
    public void setBooleanSetting(int keyRes, boolean value) {
        String key = application.getString(keyRes);
        setBooleanSetting(key, value);
    }
    
    @Override
    public void setStringSetting(String key, String value) {
        persistentDataService.store(key, value);
        notifySettingChanged(key);
    }
    
    @Override
    public void setStringSetting(int keyRes, String value) {
        String key = application.getString(keyRes);
        // Listeners receive the resolved key string, not the resource id.
        persistentDataService.store(key, value);
        notifySettingChanged(key);
    }
    
    @Override
    public String getStringSetting(@StringRes int keyRes, String defaultValue) {
        // Unlike the other resource-id methods, this passes the id itself to the service's int
        // overload rather than resolving it through the Application.
        return persistentDataService.restore(keyRes, defaultValue);
    }
    
    @Override
    public void addListener(SettingsManager.UpdateListener updateListener) {
        updateListeners.add(updateListener);
    }
    
    /**
     * Listeners run synchronously on the caller's thread, in HashSet iteration order, which is
     * unspecified.
     */
    private final void notifySettingChanged(String key) {
        // Iterate over a copy so listeners may modify the set while being notified
        Iterator<SettingsManager.UpdateListener> iterator = new HashSet<>(updateListeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().onSettingChanged(key);
        }
    }
    
    public static final class Companion extends mu.KLogging {
        private Companion() {
        }
    }
}
