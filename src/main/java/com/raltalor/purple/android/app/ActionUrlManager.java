/*
 * Keeps a set of handlers that callers add and remove, and routes an action url with its parameter
 * map to them. The one-argument form passes this manager and the url to ActionUrlManagerDefaults.
 */
package com.raltalor.purple.android.app;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Dispatches action urls ({@code purple://...}, web links, {@code mailto:} ...) to the registered
 * {@link ActionUrlHandler}s.
 */
public interface ActionUrlManager {

    void addActionUrlHandler(ActionUrlHandler handler);

    void removeActionUrlHandler(ActionUrlHandler handler);

    /**
     * Returns true when the url was handled.
     */
    boolean handleActionUrl(@NonNull String actionUrl, @NonNull Map<String, String> parameters);

    /**
     * Handles the url with no parameters.
     */
    default boolean handleActionUrl(@NonNull String actionUrl) {
        return ActionUrlManagerDefaults.handleActionUrl(this, actionUrl);
    }

}
