/*
 * Puts the build-time app id and release mode behind one interface, together with the config the
 * server sent.
 */
package com.raltalor.purple.android.app.config;

/**
 * The app's configuration: the values fixed in the build and the config the server sent last.
 */
public interface ConfigurationManager {

    /**
     * The config the server sent last, or null before the first answer.
     */
    AppConfig getConfig();

    String getAppId();

    ReleaseMode getReleaseMode();
}
