package com.raltalor.purple.android.app.tracking;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Basic implementation of {@link TrackingEvent} with a fixed event key and optional parameters that can be added
 * after construction.
 */
public class BaseTrackingEvent implements TrackingEvent {

    /** Key of optional event parameters mapped to their defined value. */
    private final Map<String, String> parameters;

    /** The event key identifying an instance of this class. */
    private final String eventKey;

    /**
     * Constructor that receives an already defined event key.
     *
     * @param eventKey the event key
     */
    public BaseTrackingEvent(String eventKey) {
        super();

        // Starts empty; subclasses fill it through putParameter during construction.
        parameters = new HashMap<String, String>();
        this.eventKey = eventKey;
    }

    /**
     * Allows to add parameters to this event after its construction.
     *
     * @param key   the parameter
     * @param value the mapped value
     */
    public void putParameter(String key, String value) {
        // Putting an existing key again replaces its earlier value.
        parameters.put(key, value);
    }

    @Override
    public String getEventKey() {
        return eventKey;
    }

    @Override
    public Map<String, String> getParameters() {
        // Callers get a read-only view, so parameters can only be changed through putParameter.
        return Collections.unmodifiableMap(parameters);
    }

    @Override
    public String toString() {
        return String.format("BaseAppTrackingEvent{mEventKey='%s', mOptionalParameters=%s}", eventKey, parameters);
    }
}
