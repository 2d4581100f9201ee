/*
 * Builds BeanProperty objects lazily and reuses them, keyed first by class and then by property
 * name, so each class and name pair is built at most once per cache instance.
 */
package com.raltalor.purple.android.commons.bundle.bean;


import java.util.HashMap;
import java.util.Map;

public class PropertyCache {

    private final Map<Class<?>, Map<String, BeanProperty>> cache = new HashMap<Class<?>, Map<String, BeanProperty>>(50);

    public BeanProperty getProperty(final Class<?> clazz, final String name) throws BeanException {

        ensureCacheFor(clazz);

        Map<String, BeanProperty> cacheForClazz = cache.get(clazz);

        // If the BeanProperty constructor throws, nothing is stored, so the next lookup for that
        // name tries again.
        if (!cacheForClazz.containsKey(name)) {
            cacheForClazz.put(name, new BeanProperty(name, clazz));
        }

        return cacheForClazz.get(name);

    }

    private void ensureCacheFor(final Class<?> clazz) {
        if (!cache.containsKey(clazz)) {
            cache.put(clazz, new HashMap<String, BeanProperty>(20));
        }
    }

}
