/*
 * Offers every setting read and write by literal key or by string resource id, plus change
 * listeners. Every PreferenceStore method is a default that forwards to the matching setting
 * method, so an implementation writes only the setting methods and addListener. The store's change
 * listener is adapted onto UpdateListener through a method reference, and the store's nullable
 * boolean read keeps the null of a never-stored setting.
 */
package com.raltalor.purple.android.app;

import androidx.annotation.StringRes;

/**
 * Reads and writes the user settings by key or by the string resource of the key, and tells
 * listeners about each change. It is the app's {@link PreferenceStore}, under the store's names.
 */
public interface SettingsManager extends PreferenceStore {

    /**
     * Returns null when the setting was never stored.
     */
    Boolean getBooleanSetting(String key);

    /**
     * The return type is primitive, so a setting that was never stored yields the default instead
     * of null.
     */
    boolean getBooleanSetting(String key, boolean defaultValue);

    /**
     * The resource id names the key, so callers and the literal-key overloads refer to the same
     * setting.
     */
    boolean getBooleanSetting(@StringRes int keyRes, boolean defaultValue);

    String getStringSetting(String key, String defaultValue);

    String getStringSetting(@StringRes int keyRes, String defaultValue);

    void setBooleanSetting(String key, boolean value);

    void setBooleanSetting(@StringRes int keyRes, boolean value);

    void setStringSetting(String key, String value);

    void setStringSetting(@StringRes int keyRes, String value);

    void addListener(UpdateListener updateListener);

    /**
     * Told the key of each setting that changes.
     */
    interface UpdateListener {
        void onSettingChanged(String key);
    }

    @Override
    default void setString(String key, String value) {
        setStringSetting(key, value);
    }

    @Override
    default String getString(String key, String defaultValue) {
        return getStringSetting(key, defaultValue);
    }

    @Override
    default boolean getBooleanRes(@StringRes int resId, boolean defaultValue) {
        return getBooleanSetting(resId, defaultValue);
    }

    @Override
    default boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanSetting(key, defaultValue);
    }

    @Override
    default void setStringRes(@StringRes int resId, String value) {
        setStringSetting(resId, value);
    }

    @Override
    default String getStringRes(@StringRes int resId, String defaultValue) {
        return getStringSetting(resId, defaultValue);
    }

    @Override
    default void setBooleanRes(@StringRes int resId, boolean value) {
        setBooleanSetting(resId, value);
    }

    @Override
    default void setBoolean(String key, boolean value) {
        setBooleanSetting(key, value);
    }

    /**
     * Each call wraps the given listener in a new UpdateListener that passes the changed key to
     * onChanged, and hands that wrapper to addListener.
     */
    @Override
    default void setChangeListener(AppSettingsListener listener) {
        addListener(listener::onChanged);
    }

    /**
     * Goes to the one-argument read, so a missing setting stays null instead of turning into a
     * default.
     */
    @Override
    default Boolean getBooleanOrNull(String key) {
        return getBooleanSetting(key);
    }
}
