package com.raltalor.purple.android.persistence;

import androidx.annotation.StringRes;

/**
 * Interface for a key-value store.
 */
public interface PersistentDataService {

    /**
     * Stores the given {@link String} into this store.
     *
     * @param key the key to find the value again
     * @param value the {@link String} which should be store
     */
    void store(String key, String value);

    /**
     * Stores the given {@link String} into this store.
     *
     * @param key the key to find the value again
     * @param value the {@link String} which should be store
     */
    void store(@StringRes int key, String value);

    /**
     * Removes a previously stored value with the given {@link String} key.
     *
     * @param key the key which identifies the value
     */
    void remove(String key);

    /**
     * Removes a previously stored value with {@link StringRes} key.
     *
     * @param key a {@link StringRes} key which identifies the value
     */
    void remove(@StringRes int key);

    /**
     * Stores the given {@link boolean} into this store.
     *
     * @param key the key to find the value again
     * @param value the {@link boolean} which should be store
     */
    void store(@StringRes int key, boolean value);

    /**
     * Returns a previously stored value for the given key.
     *
     * @param key the key of the stored value
     * @param defaultValue the value which will be returned if nothing could be found
     * @return a stored boolean value
     */
    boolean restore(@StringRes int key, boolean defaultValue);

    /**
     * Returns a previously stored value for the given {@link StringRes key}.
     *
     * @param key a {@link StringRes key} of the stored value
     * @param defaultValue the value which will be returned if nothing could be found
     * @return a stored {@link long} value
     */
    long restore(@StringRes int key, long defaultValue);

    /**
     * Returns a previously stored value for the given {@link String key}.
     *
     * @param key a {@link String key} of the stored value
     * @param defaultValue the value which will be returned if nothing could be found
     * @return a stored {@link long} value
     */
    long restore(String key, long defaultValue);

    /**
     * Stores the given {@link long} value for the given {@link StringRes key}.
     *
     * @param key a {@link StringRes key} for the store
     * @param value the {@link long} which should be store
     */
    void store(@StringRes int key, long value);

    /**
     * Stores the given {@link long} into this store.
     *
     * @param key the key to find the value again
     * @param value the {@link long} which should be store
     */
    void store(String key, long value);

    /**
     * Stores the given {@link int} into this store.
     *
     * @param key the key to find the value again
     * @param value the {@link int} which should be store
     */
    void store(String key, int value);

    /**
     * Returns a {@link int} value with the given {@link String key} or the given default value.
     *
     * @param key a {@link String key} for the store
     * @param defaultValue the default value which will be returned if nothing could be found
     * @return a previously stored or the given default value
     */
    int restore(String key, int defaultValue);

    /**
     * Returns a previously stored value for the given {@link StringRes} key. If the given store does
     * not contains such a value, then the default value should be returned.
     *
     * @param key a {@link StringRes} for the store
     * @param defaultValue the default value which will be returned if nothing could be found
     * @return a previously stored or the given default value
     */
    String restore(@StringRes int key, String defaultValue);

    /**
     * Returns a previously stored value for the given {@link String} key. If the given store does not
     * contains such a value, then the default value should be returned.
     *
     * @param key a {@link String} for the store
     * @param defaultValue the default value which will be returned if nothing could be found
     * @return a previously stored or the given default value
     */
    String restore(String key, String defaultValue);
}
