/*
 * Backs PreferenceStore with the app's default SharedPreferences. Reads return the stored value or
 * the given default, and each write commits synchronously before it returns.
 */
package de.veltelio.carusmusic.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesStore implements PreferenceStore {
    private final SharedPreferences preferences;

    public SharedPreferencesStore (Context context) {
        // Every instance built from a context of the same app uses the same default preferences
        // file.
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    private SharedPreferencesStore(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        // commit blocks the calling thread until the value is written, unlike apply; its boolean
        // result is not returned.
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).commit();
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
