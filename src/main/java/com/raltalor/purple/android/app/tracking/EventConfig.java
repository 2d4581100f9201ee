package com.raltalor.purple.android.app.tracking;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A configuration for a single event.
 */
@SuppressWarnings("unused")
public class EventConfig {

    /** All templates of this event. */
    @SerializedName("templates")
    private Map<String, String> templates;

    /** Whether the event is enabled. */
    @SerializedName("enabled")
    private Boolean enabled;

    /** The parameters that can be filled in the templates. */
    @SerializedName("parameters")
    private Map<String, String> parameters;

    /** Creates an {@link EventConfig} instance. */
    public EventConfig() {
        // Both maps start empty so the getters never wrap null, unless JSON parsing sets a field
        // to null.
        templates = new HashMap<String, String>();
        parameters = new HashMap<String, String>();
    }

    /**
     * Merge all passed configs in order, overwriting properties with later values.
     *
     * @param configs configs to merge
     * @return merged config
     */
    public static EventConfig merge(EventConfig... configs) {
        EventConfig mergedConfig = new EventConfig();

        Map<String, String> mergedTemplates = new HashMap<String, String>();
        Map<String, String> mergedParameters = new HashMap<String, String>();
        // A null varargs array gives an empty config with enabled unset.
        if (configs != null) {
            for (EventConfig config : configs) {
                // do not merge null config
                if (config == null) {
                    continue;
                }

                // an overriding config's enabled has priority
                Boolean enabled = config.getEnabled();
                // A null enabled leaves the earlier value in place, so later configs can only set
                // the flag, never unset it. For example, merging true, null, false gives false,
                // and merging true then null gives true.
                if (enabled != null) {
                    mergedConfig.setEnabled(enabled);
                }

                // overwrite matching templates with new values, does not allow any deletion
                mergedTemplates.putAll(config.getTemplates());

                // overwrite matching parameters with new values, does not allow any deletion
                mergedParameters.putAll(config.getParameters());
            }
        }
        // The setters copy the maps, so the merged result shares no map with its inputs.
        mergedConfig.setTemplates(mergedTemplates);
        mergedConfig.setParameters(mergedParameters);

        return mergedConfig;
    }

    /**
     * Sets the templates.
     *
     * @param templates the templates to use
     */
    public void setTemplates(Map<String, String> templates) {
        // Copied, so later changes to the caller's map do not affect this config.
        this.templates = new HashMap<String, String>(templates);
    }

    /**
     * Gets the tracking templates.
     *
     * @return the templates
     */
    public Map<String, String> getTemplates() {
        return Collections.unmodifiableMap(templates);
    }

    /**
     * @return <code>true</code> if the event is enabled, <code>false</code> if not or if it is not set.
     */
    public boolean isEnabled() {
        // An unset flag counts as disabled.
        return enabled != null ? enabled.booleanValue() : false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || EventConfig.class != obj.getClass()) return false;
        EventConfig other = (EventConfig) obj;
        // Only enabled and templates are compared here; hashCode uses the same two fields, so the
        // two stay consistent.
        if (enabled != null ? !enabled.equals(other.enabled) : other.enabled != null) return false;
        return templates != null ? templates.equals(other.templates) : other.templates == null;
    }

    @Override
    public int hashCode() {
        int result = enabled != null ? enabled.hashCode() : 0;
        result = 31 * result + (templates != null ? templates.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format("EventConfig{mEnabled=%s, mTemplates=%s, mParameters=%s}", enabled, templates, parameters);
    }

    /**
     * Gets the parameters that can be filled in the templates.
     *
     * @return the parameters
     */
    public Map<String, String> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }

    /**
     * Returns whether this event is enabled.
     *
     * @return the enabled flag, or {@code null} if not set
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Sets whether this event is enabled.
     *
     * @param enabled {@code true} to enable this event, {@code false} to disable it
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the parameters that can be filled in the templates.
     *
     * @param parameters the parameters to use
     */
    public void setParameters(Map<String, String> parameters) {
        // Copied, so later changes to the caller's map do not affect this config.
        this.parameters = new HashMap<String, String>(parameters);
    }
}
