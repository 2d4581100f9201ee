package com.raltalor.purple.android.app.tracking;

import android.content.Intent;
import android.net.Uri;

import com.raltalor.purple.android.app.tracking.base.TrackingMarker;
import com.raltalor.purple.android.app.tracking.details.TrackingDetails;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;

import java.util.Collection;

/**
 * A service that can handle tracking events and/or views.
 */
@SuppressWarnings("unused")
public interface TrackingService {

    /**
     * Initializes this service.
     */
    void init();

    /**
     * Tracks a {@link TrackingMarker}.
     *
     * @param marker      the {@link TrackingMarker} to track
     * @param eventConfig to use
     */
    void trackEvent(TrackingMarker marker, EventConfig eventConfig);

    /**
     * Tracks a {@link TrackingDetails} representing a purchase.
     *
     * @param details     the {@link TrackingDetails} to track
     * @param eventConfig to use
     */
    void trackPurchase(TrackingDetails details, EventConfig eventConfig);

    /**
     * Tracks a {@link DefaultTrackingMarker}, meaning a screen view.
     *
     * @param marker      the {@link DefaultTrackingMarker} to track
     * @param eventConfig to use
     */
    void trackEvent(DefaultTrackingMarker marker, EventConfig eventConfig);

    /**
     * Returns the entries provided by this service.
     *
     * @return the entries of this service
     */
    Collection<de.psdev.licensesdialog.model.Notice> getEvents();

    /**
     * Returns the name of this service.
     *
     * @return the name of this service
     */
    String getName();

    /**
     * Returns the service key of this service.
     *
     * @return the serviceKey of this service
     */
    String getServiceKey();

    /**
     * Returns the service id of this service.
     *
     * @return the serviceId of this service
     */
    String getServiceId();

    /**
     * Logs an event.
     *
     * @param category the category being used for the event
     * @param action   the action being used for the event
     * @param label    the label being used for the event
     */
    void logEvent(String category, String action, String label);

    /**
     * Handle the passed intent. Should be called within the activity responding to the intent.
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

    /**
     * Allows to enable/disable a given event.
     *
     * @param category the category of the event
     * @param action   the action of the event
     * @param enabled  the new state
     */
    void setEventEnabled(String category, String action, boolean enabled);
}
