package com.raltalor.purple.android.app.tracking;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Object mirroring the tracking configuration JSON, mapping service keys to their {@link TrackingConfig}.
 */
public class TrackingConfigMap {

    private Map<String, TrackingConfig> configs;

    public TrackingConfigMap() {
        super();
        // Starts empty so getConfigs never wraps null.
        configs = new HashMap<String, TrackingConfig>();
    }

    /**
     * Merge all passed configs in order, overwriting properties with later values.
     *
     * @param configs to merge
     * @return merged config
     */
    public static TrackingConfigMap merge(TrackingConfigMap... configs) {
        TrackingConfigMap mergedConfigMap = new TrackingConfigMap();

        Map<String, TrackingConfig> mergedMap = new HashMap<String, TrackingConfig>();
        if (configs != null) {
            for (TrackingConfigMap newerMap : configs) {
                // Maps are applied in order, so for the same service key, a later map's values
                // override an earlier map's.
                for (Map.Entry<String, TrackingConfig> entry : newerMap.getConfigs().entrySet()) {
                    String serviceKey = entry.getKey();
                    TrackingConfig newerConfig = entry.getValue();
                    // only merge if we already have a config from that service
                    if (mergedMap.containsKey(serviceKey)) {
                        TrackingConfig olderConfig = mergedMap.get(serviceKey);
                        mergedMap.put(serviceKey, TrackingConfig.merge(olderConfig, newerConfig));
                    } else {
                        mergedMap.put(serviceKey, newerConfig);
                    }
                }
            }
        }

        mergedConfigMap.setConfigs(mergedMap);

        return mergedConfigMap;
    }

    /**
     * Create config map from map of TrackingConfig.
     *
     * @param map to create configMap from
     * @return the configMap
     */
    public static TrackingConfigMap fromMap(Map<String, TrackingConfig> map) {
        TrackingConfigMap configMap = new TrackingConfigMap();
        // setConfigs copies the map, so later changes to the argument do not affect the result.
        configMap.setConfigs(map);
        return configMap;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || TrackingConfigMap.class != obj.getClass()) return false;
        TrackingConfigMap that = (TrackingConfigMap) obj;
        return configs != null ? configs.equals(that.configs) : that.configs == null;
    }

    @Override
    public int hashCode() {
        return configs != null ? configs.hashCode() : 0;
    }

    /**
     * Get tracking configs.
     *
     * @return the mappings
     */
    public Map<String, TrackingConfig> getConfigs() {
        // Read-only view; replace the configs through setConfigs.
        return Collections.unmodifiableMap(configs);
    }

    /**
     * Sets tracking configs.
     *
     * @param trackingConfigs map of tracking configs
     */
    public void setConfigs(Map<String, TrackingConfig> trackingConfigs) {
        // Copied, so changes to the caller's map are not seen here.
        this.configs = new HashMap<String, TrackingConfig>(trackingConfigs);
    }

    /** GSON parsing Map type. */
    public static class TrackingConfigMapType extends TypeToken<HashMap<String, TrackingConfig>> {
        /* empty class mainly used as type token for GSON parsing to Map<String, TrackingConfig> */
    }
}
