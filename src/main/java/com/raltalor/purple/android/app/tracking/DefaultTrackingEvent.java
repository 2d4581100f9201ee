package com.raltalor.purple.android.app.tracking;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link TrackingEvent} with a fixed event key and optional parameters that can be added after
 * construction.
 */
public class DefaultTrackingEvent implements TrackingEvent {

    private final Map<String, String> parameters;

    private final String eventKey;

    public DefaultTrackingEvent(final String eventKey) {
        parameters = new HashMap<String, String>();
        this.eventKey = eventKey;
    }

    /**
     * Allows to add parameters to this event after its construction.
     *
     * @param key   the parameter
     * @param value the mapped value
     */
    public final void putParameter(final String key, final String value) {
        // Final, so subclasses cannot bypass the plain put; a repeated key replaces the earlier
        // value.
        parameters.put(key, value);
    }

    @Override
    public String getEventKey() {
        return eventKey;
    }

    @Override
    public Map<String, String> getParameters() {
        // A read-only view; later putParameter calls still show through it.
        return Collections.unmodifiableMap(parameters);
    }
}
