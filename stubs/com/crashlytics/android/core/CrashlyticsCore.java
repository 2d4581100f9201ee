// Stand-in for Crashlytics (com.crashlytics.sdk.android, not served): CrashlyticsCore keeps the keys and user it is given.
package com.crashlytics.android.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashlyticsCore {

    private final Map<String, String> attributes = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile String userIdentifier;

    public void setString(String key, String value) {
        // Keeps every key and value exactly as given. The library trims and shortens attributes
        // and caps how many it keeps.
        attributes.put(key, value);
    }

    public void setBool(String key, boolean value) {
        attributes.put(key, Boolean.toString(value));
    }

    public void setUserIdentifier(String identifier) {
        this.userIdentifier = identifier;
    }

    /** The keys attached to crash reports, with their values. */
    public Map<String, String> getAttributes() {
        synchronized (attributes) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
        }
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
