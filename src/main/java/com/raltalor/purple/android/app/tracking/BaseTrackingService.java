package com.raltalor.purple.android.app.tracking;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.R;
import com.raltalor.purple.android.app.config.ConfigurationManager;
import com.raltalor.purple.android.app.push.PushManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all implementations of a {@link TrackingService}.
 */
public abstract class BaseTrackingService implements TrackingService, PreferenceStore.AppSettingsListener {

    protected static final Logger LOG = LoggerFactory.getLogger(BaseTrackingService.class);

    protected final Application application;

    protected final PreferenceStore preferenceStore;

    protected final TrackingManager trackingManager;

    protected final String trackingEnabledKey;

    /**
     * Creates a new {@link BaseTrackingService} and registers it for preference changes.
     *
     * @param appContext           the application context
     * @param preferenceStore      the {@link PreferenceStore} instance to access the user settings
     * @param appConfig            the {@link ConfigurationManager}
     * @param actionUrlManager     the {@link ActionUrlManager}
     * @param trackingManager      the {@link TrackingManager} by which this
     *                             {@link TrackingService} is tracked
     * @param pushManager          the {@link PushManager}
     */
    public BaseTrackingService(Application appContext, PreferenceStore preferenceStore, ConfigurationManager appConfig, ActionUrlManager actionUrlManager, TrackingManager trackingManager, PushManager pushManager) {
        super();

        this.application = appContext;
        this.preferenceStore = preferenceStore;
        this.trackingManager = trackingManager;
        // The preference key is resolved once, so onChanged can compare incoming keys without a
        // lookup.
        this.trackingEnabledKey = appContext.getString(R.string.pref_tracking_enabled);

        // The store keeps this service as its change listener, so the service learns when the user
        // toggles tracking.
        preferenceStore.setChangeListener(this);
    }

    /**
     * Fills the template {@code format} with the values in {@code parameters}. Parameter keys are upper-cased.
     *
     * @param format     the template string.
     * @param parameters the map containing the replacements.
     * @return the filled template, or {@code format} itself if it is empty.
     */
    protected static String fillTemplate(String format, Map<String, String> parameters) {
        // Null or empty templates are returned unchanged; they are never parsed.
        if (TextUtils.isEmpty(format)) {
            return format;
        }
        com.samskivert.mustache.Template template = com.samskivert.mustache.Mustache.compiler().defaultValue("").nullValue("").compile(Strings.nullToEmpty(format).trim());
        // The map is sized to the parameter count, since every entry is copied once.
        Map<String, String> mappedParameters = new HashMap<String, String>(parameters.size());
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // Locale.ENGLISH keeps upper-casing stable under any device locale; for example,
            // "title" always becomes "TITLE". Two keys differing only in case end up as one key,
            // and the later entry wins.
            mappedParameters.put(Strings.nullToEmpty(entry.getKey()).toUpperCase(Locale.ENGLISH), entry.getValue());
        }
        return template.execute(mappedParameters);
    }

    /**
     * Handle the passed intent. Should be called within the activity responding to the intent.
     *
     * @param intent an external intent
     */
    @Override
    public void handleIntent(Intent intent) {
        // do nothing by default
    }

    /**
     * Handles a {@link Uri} received by another application.
     *
     * @param uri the {@link Uri} to handle
     */
    @Override
    public void handleUri(Uri uri) {
        // do nothing by default
    }

    /**
     * Returns whether tracking is enabled, as delivered by {@link TrackingManager#isTrackingEnabled()}.
     *
     * @return {@code true} if this tracking service is allowed to track data, {@code false} otherwise
     */
    protected boolean isTrackingEnabled() {
        // This follows the manager's global state, not this service's own preference.
        return trackingManager.isTrackingEnabled();
    }

    /**
     * Enables/disables all tracking capabilities of this {@link TrackingService}.
     *
     * @param enabled {@code true} if tracking should be enabled, {@code false} otherwise
     */
    protected abstract void updateTrackingState(boolean enabled);

    @Override
    public void onChanged(String key) {
        // Changes to any other preference are ignored.
        if (trackingEnabledKey.equals(key)) {
            // A missing preference counts as enabled, so tracking is on until the user turns it
            // off.
            updateTrackingState(preferenceStore.getBoolean(trackingEnabledKey, true));
        }
    }
}
