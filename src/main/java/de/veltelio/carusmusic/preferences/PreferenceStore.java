/*
 * Reads and writes string, boolean and float settings by key; every read takes a default value.
 */
package de.veltelio.carusmusic.preferences;

public interface PreferenceStore {
    String getString(String key, String defaultValue);
    boolean getBoolean(String key, boolean defaultValue);
    float getFloat(String key, float defaultValue);

    void setBoolean(String key, boolean value);
    void setFloat(String key, float value);
    void setString(String key, String value);
}
