/*
 * The app id and test-mode flag read by the app status check.
 */
package com.raltalor.purple.android.app.purple.config;

/**
 * The part of the app configuration that the app status check and its dialogs read.
 */
public interface PurpleConfig {

    String getAppId();

    boolean isTestMode();
}
