package com.raltalor.purple.android.app;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A key-value store of objects.
 * <p>
 * Objects are registered to the registry with a {@link String} key and are retrieved from the registry
 * using the corresponding key.
 */
public class ObjectRegistry<T> {

    /**
     * A map containing the registry entries.
     */
    private final Map<String, T> entries;

    /**
     * Creates a new {@link ObjectRegistry} instance.
     */
    public ObjectRegistry() {
        // Backed by a plain HashMap, so the registry is not thread-safe.
        entries = new HashMap<>();
    }

    /**
     * Checks if an object has been registered to the registry using the given {@code key}.
     *
     * @param key the key to check
     * @return whether an object can be retrieved using the given {@code key}
     */
    public boolean hasEntry(final String key) {
        // Can be true even when getEntry returns null, since putEntry accepts null values.
        return entries.containsKey(key);
    }

    /**
     * Returns the object with the given {@code key} or {@code null}, if no such object exists.
     *
     * @param key the key of the object to retrieve
     * @return the object for the given {@code key} or {@code null}, if no such object exists
     * @see #hasEntry(String)
     */
    public T getEntry(@NonNull final String key) {
        // A null result does not distinguish a missing key from a key registered with null.
        return entries.get(key);
    }

    /**
     * Registers the given {@code object} for the given {@code key}.
     *
     * @param key    the key of the object to register
     * @param object the object to register in this object registry
     * @return a previously registered object or {@code null} if there is no object for the given {@code key}
     * @see #getEntry(String)
     * @see #hasEntry(String)
     */
    public T putEntry(@NonNull final String key, final T object) {
        // Replaces any existing entry for the key. Duplicate keys keep only the latest object.
        return entries.put(key, object);
    }

}
