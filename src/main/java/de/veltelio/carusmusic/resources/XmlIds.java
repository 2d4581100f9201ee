/*
 * Holds int identifiers for the app's XML resources as constants in a class that cannot be
 * instantiated.
 */
package de.veltelio.carusmusic.resources;

public final class XmlIds {

    private XmlIds() {
    }

    /**
     * Four fields are set in the static block, three inline.
     */
    public static final int google_analytics_tracker;
    public static final int pref_debug;
    public static final int pref_headers;
    public static final int pref_music;
    public static final int provider_paths = 2132082692;
    public static final int settings_storage = 2132082693;
    public static final int settings_tracking = 2132082694;

    static {
        google_analytics_tracker = 2132082688;
        pref_debug = 2132082689;
        pref_headers = 2132082690;
        pref_music = 2132082691;
    }
}
