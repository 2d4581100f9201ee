/*
 * A contract in which handlers register once and are then handed each AppConfig through setConfig;
 * how delivery happens is left to implementations.
 */
package com.raltalor.purple.android.app.remoteconfig;

import com.raltalor.purple.android.app.config.AppConfig;

/**
 * Hands the config the server sends to the registered handlers.
 */
public interface RemoteConfigManager {

    void registerHandler(ConfigHandler handler);

    /**
     * Takes each new config from the server.
     */
    interface ConfigHandler {
        void setConfig(AppConfig config);
    }
}
