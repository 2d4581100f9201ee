/*
 * Collects ParameterProvider instances through register. Each provider answers both full-map and
 * single-key lookups.
 */
package com.raltalor.purple.android.app.params;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Takes the providers of the parameters that the app adds to action urls and web pages
 * (device id ...).
 */
public interface ParameterRegistry {

    void register(ParameterProvider provider);

    /**
     * Gives parameters by key.
     */
    interface ParameterProvider {

        Map<String, String> getParams();

        String getParam(@NonNull String key);
    }
}
