/*
 * Wraps a HashMap with every method synchronized on the cache instance, so each single call is
 * atomic but a containsKey followed by a get is not. HashMap allows null values, so a null from
 * get can mean either an absent entry or a stored null; containsKey tells the two apart.
 */
package com.raltalor.purple.storytellingengine.android.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Thread-safe map of objects by name (typefaces, stylesheets, engines). Entries stay until they
 * are removed or the cache is cleared.
 */
public final class NamedObjectCache<T> {

    private final Map<String, T> objects = new HashMap<>();

    public synchronized boolean containsKey(String name) {
        return objects.containsKey(name);
    }

    public synchronized T get(String name) {
        return objects.get(name);
    }

    public synchronized void put(String name, T object) {
        objects.put(name, object);
    }

    public synchronized T remove(String name) {
        return objects.remove(name);
    }

    public synchronized void clear() {
        objects.clear();
    }
}
