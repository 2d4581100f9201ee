/*
 * Exposes trackEvent and isTrackingEnabled to page scripts and turns each call into a
 * PageTrackingEvent passed to the TrackingManager the app sets. Until a manager is set, or after
 * it is set to null, events are dropped with a debug log and tracking reads as disabled. The field
 * is volatile and is read once into a local per call, because the JavaScript methods run on the
 * web view's thread while the app may replace the manager.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.webkit.JavascriptInterface;

import com.raltalor.purple.android.app.tracking.DefaultTrackingEvent;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Iterator;

/**
 * Lets the page track events through the app's {@link TrackingManager}.
 */
public class TrackingBridge {

    private static final Logger LOG = LoggerFactory.getLogger(TrackingBridge.class);

    private volatile TrackingManager trackingManager;

    public void setTrackingManager(TrackingManager trackingManager) {
        this.trackingManager = trackingManager;
    }

    /**
     * Tracks an event with the given key; the parameters are a JSON object of string values, or
     * null.
     */
    @JavascriptInterface
    public void trackEvent(String eventKey, String parametersJson) {
        final TrackingManager manager = trackingManager;
        if (manager == null || eventKey == null) {
            LOG.debug("Ignoring tracking event {}", eventKey);
            return;
        }
        final PageTrackingEvent event = new PageTrackingEvent(eventKey);
        if (parametersJson != null) {
            try {
                // Example: {"section":"news","count":3} gives the parameters section=news and
                // count=3, because optString turns each value into its string form.
                final JSONObject parameters = new JSONObject(parametersJson);
                final Iterator<String> keys = parameters.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    event.putParameter(key, parameters.optString(key));
                }
            } catch (JSONException e) {
                // Parameters that are not valid JSON only cost the parameters; the event is still
                // tracked with its key alone.
                LOG.warn("Invalid tracking parameters for {}: {}", eventKey, parametersJson, e);
            }
        }
        manager.trackEvent(event);
    }

    @JavascriptInterface
    public boolean isTrackingEnabled() {
        final TrackingManager manager = trackingManager;
        return manager != null && manager.isTrackingEnabled();
    }

    /**
     * A DefaultTrackingEvent that also carries the DefaultTrackingMarker interface; it adds no
     * state of its own.
     */
    private static final class PageTrackingEvent extends DefaultTrackingEvent implements DefaultTrackingMarker {
        PageTrackingEvent(String eventKey) {
            super(eventKey);
        }
    }
}
