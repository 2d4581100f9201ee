/*
 * Adds typed getters and setters over the restore and store methods inherited from
 * PersistentDataService. Each default method forwards its key and value unchanged, so
 * implementations only supply those overloads.
 */
package com.raltalor.purple.android.persistence;

import androidx.annotation.StringRes;

/**
 * Key-value store of the app's persistent settings, read and written by key or by the string
 * resource that names the key.
 */
public interface PersistentDataStore extends PersistentDataService {

    default String getString(String key, String defaultValue) {
        return restore(key, defaultValue);
    }

    /**
     * This overload takes a string resource id as the key; turning the id into a key is left to
     * the inherited restore overload.
     */
    default String getString(@StringRes int key, String defaultValue) {
        return restore(key, defaultValue);
    }

    default void putString(String key, String value) {
        store(key, value);
    }

    default void putString(@StringRes int key, String value) {
        store(key, value);
    }

    default long getLong(String key, long defaultValue) {
        return restore(key, defaultValue);
    }

    default void putLong(String key, long value) {
        store(key, value);
    }

    default int getInt(String key, int defaultValue) {
        return restore(key, defaultValue);
    }

    default void putInt(String key, int value) {
        store(key, value);
    }

    /**
     * Booleans are reachable here only by resource id, while longs and ints are reachable only by
     * string key.
     */
    default boolean getBoolean(@StringRes int key, boolean defaultValue) {
        return restore(key, defaultValue);
    }

    default void putBoolean(@StringRes int key, boolean value) {
        store(key, value);
    }
}
