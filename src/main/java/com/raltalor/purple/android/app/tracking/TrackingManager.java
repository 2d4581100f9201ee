package com.raltalor.purple.android.app.tracking;

import android.content.Intent;
import android.net.Uri;

import com.raltalor.purple.android.app.tracking.base.TrackingMarker;
import com.raltalor.purple.android.app.tracking.details.TrackingDetails;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;

import java.util.List;

/**
 * Interface to the {@link TrackingService}s.
 */
public interface TrackingManager {

    /**
     * Tracks a {@link TrackingMarker}.
     *
     * @param marker the {@link TrackingMarker} to track
     */
    void trackEvent(TrackingMarker marker);

    /**
     * Tracks a {@link TrackingDetails} representing a purchase.
     *
     * @param details the {@link TrackingDetails} to track
     */
    void trackPurchase(TrackingDetails details);

    /**
     * Tracks a {@link DefaultTrackingMarker}, meaning a screen view.
     *
     * @param marker the {@link DefaultTrackingMarker} to track
     */
    void trackEvent(DefaultTrackingMarker marker);

    /**
     * Enables or disables a given service.
     *
     * @param serviceKey the service key to identify the service
     * @param enabled    the state of the service
     */
    void setServiceEnabled(String serviceKey, boolean enabled);

    /**
     * Returns whether tracking is currently enabled.
     *
     * @return {@code true} if tracking is currently enabled, {@code false} otherwise
     */
    boolean isTrackingEnabled();

    /**
     * Returns a list of all available {@link TrackingService}s.
     *
     * @return the list of available {@link TrackingService}s
     */
    List<TrackingService> getServices();

    /**
     * Returns {@code true} if this {@link TrackingManager} has been fully initialized and {@link #getServices()} returns
     * a list with usable services.
     *
     * @return {@code true} if this manager is fully initialized
     */
    boolean isInitialized();

    /**
     * Handle the passed intent.
     *
     * @param intent an external intent
     */
    void handleIntent(Intent intent);

    /**
     * Handles a Uri received by another application.
     *
     * @param uri a Uri possibly meant to be tracked
     */
    void handleUri(Uri uri);
}
