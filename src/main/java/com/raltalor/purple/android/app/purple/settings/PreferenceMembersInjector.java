/*
 * Static setters that each write one dependency straight into a SettingsFragment field, with no
 * null check and no fixed order; they must run before the fragment reads those fields.
 */
package com.raltalor.purple.android.app.purple.settings;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.content.ContentManager;

import javax.inject.Provider;

/**
 * Field setters for SettingsFragment; the constructor takes providers but stores none of them.
 */
public final class PreferenceMembersInjector {
    /**
     * The direct field assignment requires contentManager to be accessible from this package in
     * SettingsFragment.
     */
    public static void injectContentManager(SettingsFragment instance, ContentManager contentManager) {
        instance.contentManager = contentManager;
    }
    
    public static void injectTrackingManager(SettingsFragment instance, TrackingManager trackingManager) {
        instance.trackingManager = trackingManager;
    }
    
    public static void injectAppConfig(SettingsFragment instance, AppConfig appConfig) {
        instance.appConfig = appConfig;
    }
    
    public PreferenceMembersInjector(Provider<ContentManager> contentManagerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<AppConfig> appConfigProvider) {
        super();
    }
}
