/*
 * Maps String keys and Android string-resource keys onto a SharedPreferences instance, resolving
 * each resource id with Resources.getString and delegating to the String-key overload. Each write
 * opens an editor and calls apply, which updates the in-memory values at once and writes to disk
 * in the background. All public methods are synchronized on this instance. Values keep their
 * native SharedPreferences type, so a key must be read back with the type it was written with, or
 * SharedPreferences throws ClassCastException; for example, store(k, 5) followed by restore(k, 0L)
 * fails.
 */
package com.raltalor.purple.android.persistence;

import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.annotation.StringRes;

public final class SharedPreferencesDataStore implements PersistentDataStore {

    private final Resources resources;
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesDataStore(Resources resources, SharedPreferences sharedPreferences) {
        this.resources = resources;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public synchronized void store(String key, String value) {
        // A null value removes the key, because SharedPreferences treats putString with null as a
        // removal.
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public synchronized void store(@StringRes int key, String value) {
        store(getResourceString(key), value);
    }

    public synchronized void store(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public synchronized void store(@StringRes int key, boolean value) {
        store(getResourceString(key), value);
    }

    @Override
    public synchronized void store(@StringRes int key, long value) {
        store(getResourceString(key), value);
    }

    @Override
    public synchronized void store(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public synchronized int restore(String key, int defaultValue) {
        // Falls back to defaultValue only when the key is absent; a key holding another type
        // throws instead.
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public synchronized void store(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public synchronized long restore(@StringRes int key, long defaultValue) {
        return restore(getResourceString(key), defaultValue);
    }

    @Override
    public synchronized long restore(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public synchronized boolean restore(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public synchronized boolean restore(@StringRes int key, boolean defaultValue) {
        return restore(getResourceString(key), defaultValue);
    }

    @Override
    public synchronized String restore(@StringRes int key, String defaultValue) {
        return restore(getResourceString(key), defaultValue);
    }

    @Override
    public synchronized String restore(String key, String defaultValue) {
        // May still return null when the caller passes null as defaultValue.
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public synchronized void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    @Override
    public synchronized void remove(@StringRes int key) {
        // Resolves the id inline instead of delegating to remove(String), with the same effect.
        sharedPreferences.edit().remove(getResourceString(key)).apply();
    }

    private final String getResourceString(@StringRes int key) {
        // Throws Resources.NotFoundException when the id has no string resource.
        return resources.getString(key);
    }

}
