package com.raltalor.purple.android.app.tracking;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple object mirroring the tracking configuration JSON of a single service.
 */
@SuppressWarnings({"javadoc", "unused", "ConstantConditions"})
public class TrackingConfig {

    /** Whether events as a total should be tracked when no explicit configuration is given. */
    @SerializedName("eventsEnabledByDefault")
    private Boolean eventsEnabledByDefault;

    /** Whether views as a total should be tracked when no explicit configuration is given. */
    @SerializedName("viewsEnabledByDefault")
    private Boolean viewsEnabledByDefault;

    /** Whether purchases as a total should be tracked when no explicit configuration is given. */
    @SerializedName("purchasesEnabledByDefault")
    private Boolean purchasesEnabledByDefault;

    /** Whether attributes as a total should be tracked when no explicit configuration is given. */
    @SerializedName("attributesEnabledByDefault")
    private Boolean attributesEnabledByDefault;

    /** Map of specific event configurations. */
    @SerializedName("events")
    private Map<String, EventConfig> events;

    /** Map of specific view configurations. */
    @SerializedName("views")
    private Map<String, EventConfig> views;

    /** Map of specific purchase configurations. */
    @SerializedName("purchases")
    private Map<String, EventConfig> purchases;

    /** Map of specific attribute configurations. */
    @SerializedName("attributes")
    private Map<String, EventConfig> attributes;

    public TrackingConfig() {
        super();

        // All four maps start empty, so merge can iterate them without null checks unless parsing
        // set them to null.
        events = new HashMap<String, EventConfig>();
        views = new HashMap<String, EventConfig>();
        purchases = new HashMap<String, EventConfig>();
        attributes = new HashMap<String, EventConfig>();
    }

    /**
     * Merge all passed configs in order, overwriting properties with later values.
     *
     * @param configs configs to merge
     * @return merged config
     */
    public static TrackingConfig merge(TrackingConfig... configs) {
        TrackingConfig mergedConfig = new TrackingConfig();

        Map<String, EventConfig> mergedEvents = new HashMap<String, EventConfig>();
        Map<String, EventConfig> mergedViews = new HashMap<String, EventConfig>();
        Map<String, EventConfig> mergedPurchases = new HashMap<String, EventConfig>();
        Map<String, EventConfig> mergedAttributes = new HashMap<String, EventConfig>();
        if (configs != null) {
            // Later configs take priority for every flag and for every key in the four maps.
            for (TrackingConfig config : configs) {
                // do not merge null config
                if (config == null) {
                    continue;
                }

                // an overriding config's eventsEnabledByDefault has priority
                Boolean eventsEnabled = config.getEventsEnabledByDefault();
                // A null flag keeps the earlier value, so merging true then null keeps true, and
                // true then false gives false. The same rule holds for the other three flags.
                if (eventsEnabled != null) {
                    mergedConfig.setEventsEnabledByDefault(eventsEnabled);
                }

                // an overriding config's viewsEnabledByDefault has priority
                Boolean viewsEnabled = config.getViewsEnabledByDefault();
                if (viewsEnabled != null) {
                    mergedConfig.setViewsEnabledByDefault(viewsEnabled);
                }

                // an overriding config's purchasesEnabledByDefault has priority
                Boolean purchasesEnabled = config.getPurchasesEnabledByDefault();
                if (purchasesEnabled != null) {
                    mergedConfig.setPurchasesEnabledByDefault(purchasesEnabled);
                }

                // an overriding config's attributesEnabledByDefault has priority
                Boolean attributesEnabled = config.getAttributesEnabledByDefault();
                if (attributesEnabled != null) {
                    mergedConfig.setAttributesEnabledByDefault(attributesEnabled);
                }

                // merge all event configs
                for (Map.Entry<String, EventConfig> entry : config.getEvents().entrySet()) {
                    String eventId = entry.getKey();
                    EventConfig newerEvent = entry.getValue();
                    // only merge if we already have a config for that event
                    if (mergedEvents.containsKey(eventId)) {
                        EventConfig olderEvent = mergedEvents.get(eventId);
                        mergedEvents.put(eventId, EventConfig.merge(olderEvent, newerEvent));
                    } else {
                        // The first config seen for an event is stored as is, without a copy.
                        mergedEvents.put(eventId, newerEvent);
                    }
                }

                // merge all view configs
                for (Map.Entry<String, EventConfig> entry : config.getViews().entrySet()) {
                    String viewId = entry.getKey();
                    EventConfig newerView = entry.getValue();
                    // only merge if we already have a config for that view
                    if (mergedViews.containsKey(viewId)) {
                        EventConfig olderView = mergedViews.get(viewId);
                        mergedViews.put(viewId, EventConfig.merge(olderView, newerView));
                    } else {
                        mergedViews.put(viewId, newerView);
                    }
                }

                // merge all purchase configs
                for (Map.Entry<String, EventConfig> entry : config.getPurchases().entrySet()) {
                    String purchaseId = entry.getKey();
                    EventConfig newerPurchase = entry.getValue();
                    // only merge if we already have a config for that purchase
                    if (mergedPurchases.containsKey(purchaseId)) {
                        EventConfig olderPurchase = mergedPurchases.get(purchaseId);
                        mergedPurchases.put(purchaseId, EventConfig.merge(olderPurchase, newerPurchase));
                    } else {
                        mergedPurchases.put(purchaseId, newerPurchase);
                    }
                }

                // merge all attribute configs
                for (Map.Entry<String, EventConfig> entry : config.getAttributes().entrySet()) {
                    String attributeId = entry.getKey();
                    EventConfig newerAttribute = entry.getValue();
                    // only merge if we already have a config for that attribute
                    if (mergedAttributes.containsKey(attributeId)) {
                        EventConfig olderAttribute  = mergedAttributes.get(attributeId);
                        mergedAttributes.put(attributeId, EventConfig.merge(olderAttribute, newerAttribute));
                    } else {
                        mergedAttributes.put(attributeId, newerAttribute);
                    }
                }
            }
        }
        // The setters copy these maps, so the result holds its own maps.
        mergedConfig.setEvents(mergedEvents);
        mergedConfig.setViews(mergedViews);
        mergedConfig.setPurchases(mergedPurchases);
        mergedConfig.setAttributes(mergedAttributes);

        return mergedConfig;
    }

    public void setEventsEnabledByDefault(Boolean eventsEnabledDefault) {
        this.eventsEnabledByDefault = eventsEnabledDefault;
    }

    public void setPurchasesEnabledByDefault(Boolean purchasesEnabledDefault) {
        this.purchasesEnabledByDefault = purchasesEnabledDefault;
    }

    public Boolean getEventsEnabledByDefault() {
        return eventsEnabledByDefault;
    }

    public Map<String, EventConfig> getPurchases() {
        return Collections.unmodifiableMap(purchases);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackingConfig.class != obj.getClass()) {
            return false;
        }
        TrackingConfig that = (TrackingConfig) obj;
        // Every flag and all four maps take part, and hashCode uses the same fields in the same
        // order.
        if (eventsEnabledByDefault != null ? !eventsEnabledByDefault.equals(that.eventsEnabledByDefault) :
                that.eventsEnabledByDefault != null) {
            return false;
        }
        if (viewsEnabledByDefault != null ? !viewsEnabledByDefault.equals(that.viewsEnabledByDefault) :
                that.viewsEnabledByDefault != null) {
            return false;
        }
        if (purchasesEnabledByDefault != null ? !purchasesEnabledByDefault.equals(that.purchasesEnabledByDefault) :
                that.purchasesEnabledByDefault != null) {
            return false;
        }
        if (attributesEnabledByDefault != null ? !attributesEnabledByDefault.equals(that.attributesEnabledByDefault) :
                that.attributesEnabledByDefault != null) {
            return false;
        }
        if (events != null ? !events.equals(that.events) : that.events != null) {
            return false;
        }
        if (views != null ? !views.equals(that.views) : that.views != null) {
            return false;
        }
        if (purchases != null ? !purchases.equals(that.purchases) : that.purchases != null) {
            return false;
        }
        return attributes != null ? attributes.equals(that.attributes) : that.attributes == null;
    }

    public Boolean getPurchasesEnabledByDefault() {
        return purchasesEnabledByDefault;
    }

    public Map<String, EventConfig> getViews() {
        return Collections.unmodifiableMap(views);
    }

    public Boolean getViewsEnabledByDefault() {
        return viewsEnabledByDefault;
    }

    @Override
    public int hashCode() {
        int result = eventsEnabledByDefault != null ? eventsEnabledByDefault.hashCode() : 0;
        result = 31 * result + (viewsEnabledByDefault != null ? viewsEnabledByDefault.hashCode() : 0);
        result = 31 * result + (purchasesEnabledByDefault != null ? purchasesEnabledByDefault.hashCode() : 0);
        result = 31 * result + (attributesEnabledByDefault != null ? attributesEnabledByDefault.hashCode() : 0);
        result = 31 * result + (events != null ? events.hashCode() : 0);
        result = 31 * result + (views != null ? views.hashCode() : 0);
        result = 31 * result + (purchases != null ? purchases.hashCode() : 0);
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        return result;
    }

    public boolean isAttributesEnabled() {
        // An unset default counts as disabled; the same holds for events, purchases and views.
        return attributesEnabledByDefault != null ? attributesEnabledByDefault.booleanValue() : false;
    }

    public boolean isEventsEnabled() {
        return eventsEnabledByDefault != null ? eventsEnabledByDefault.booleanValue() : false;
    }

    public boolean isPurchasesEnabled() {
        return purchasesEnabledByDefault != null ? purchasesEnabledByDefault.booleanValue() : false;
    }

    public boolean isViewsEnabled() {
        return viewsEnabledByDefault != null ? viewsEnabledByDefault.booleanValue() : false;
    }

    /**
     * @return whether tracking attributes is enabled by default, or {@code null} if not set
     */
    public Boolean getAttributesEnabledByDefault() {
        return attributesEnabledByDefault;
    }

    /**
     * Gets tracking configuration for all events.
     *
     * @return map of event configurations by event key
     */
    public Map<String, EventConfig> getEvents() {
        return Collections.unmodifiableMap(events);
    }

    public void setViewsEnabledByDefault(Boolean viewsEnabledByDefault) {
        this.viewsEnabledByDefault = viewsEnabledByDefault;
    }

    /**
     * Sets event configs of all events.
     *
     * @param events map of events with mappings from the event key to its configuration
     */
    public void setEvents(Map<String, EventConfig> events) {
        // Copied so the caller keeps ownership of the map it passed in.
        this.events = new HashMap<String, EventConfig>(events);
    }

    public void setPurchases(Map<String, EventConfig> purchases) {
        this.purchases = new HashMap<String, EventConfig>(purchases);
    }

    public void setViews(Map<String, EventConfig> views) {
        this.views = new HashMap<String, EventConfig>(views);
    }

    public void setAttributesEnabledByDefault(Boolean attributesEnabledByDefault) {
        this.attributesEnabledByDefault = attributesEnabledByDefault;
    }

    /**
     * @return attributes the configured attributes
     */
    public Map<String, EventConfig> getAttributes() {
        // Read-only view; replace the attributes through setAttributes.
        return Collections.unmodifiableMap(attributes);
    }

    /**
     * Sets configurations for all attributes.
     *
     * @param attributes map of attributes with mappings from the attribute key to its configuration
     */
    public void setAttributes(Map<String, EventConfig> attributes) {
        this.attributes = new HashMap<String, EventConfig>(attributes);
    }
}
