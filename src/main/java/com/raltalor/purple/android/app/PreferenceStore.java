/*
 * Key-value preferences holding strings and booleans. They can be addressed by a string key or by
 * a string resource ID, such as the pref_ constants of ResourceIds. The getters take a default
 * value, and a listener can be registered for changes by key.
 */
package com.raltalor.purple.android.app;

import androidx.annotation.StringRes;

public interface PreferenceStore {

    void setString(String key, String value);

    String getString(String key, String defaultValue);

    boolean getBooleanRes(@StringRes int resId, boolean defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void setStringRes(@StringRes int resId, String value);

    String getStringRes(@StringRes int resId, String defaultValue);

    void setBooleanRes(@StringRes int resId, boolean value);

    void setBoolean(String key, boolean value);

    void setChangeListener(AppSettingsListener listener);

    interface AppSettingsListener {

        void onChanged(String key);

    }

    Boolean getBooleanOrNull(String key);

}
