/*
 * Adds request-side values to ConfigurationManager: device parameters, single parameter lookup,
 * the onboarding switch and url, and the login state.
 */
package com.raltalor.purple.android.app.config;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The app's configuration with the device parameters it adds to server requests.
 */
public interface AppConfigProvider extends ConfigurationManager {

    /**
     * Parameters that describe app and device (app_id, app_version, platform, locale ...).
     */
    Map<String, String> getDeviceParams();

    String getParam(@NonNull String key);

    boolean isOnboardingEnabled();

    String getOnboardingUrl();

    /**
     * Whether the user is logged in with the publisher (entitlement).
     */
    boolean isLoggedIn();
}
