/*
 * Puts values into an org.json JSONObject, storing JSONObject.NULL for a null value so the key is
 * written as JSON null instead of being removed, and rethrowing JSONException as unchecked
 * IllegalStateException.
 */
package com.raltalor.purple.android.kiosk.purple.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectUtils {

    private JsonObjectUtils() {
        // Utility class
    }

    public static void putNullableString(JSONObject json, String key, String value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException je) {
            throw new IllegalStateException("Could not set value for json object", je);
        }
    }

    /**
     * org.json rejects NaN and infinite numbers with JSONException, which surfaces here as
     * IllegalStateException.
     */
    public static void putNullableDouble(JSONObject json, String key, Double value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException je) {
            throw new IllegalStateException("Could not set value for json object", je);
        }
    }

    public static void putNullableObject(JSONObject json, String key, JSONObject value) {
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException je) {
            throw new IllegalStateException("Could not set value for json object", je);
        }
    }
}
