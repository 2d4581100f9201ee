/*
 * Serializable holder of the server's app config. It has no setters, so JSON deserialization fills
 * its private fields and the getters read them back. Nested types hold the entitlement settings
 * and wrap the entitlement mode string.
 */
package com.raltalor.purple.android.app.config;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * The app config that the server sends with the app status ({@code GET status/app}), read from
 * JSON.
 */
public class AppConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String baseUrl;

    private String resourcesUrl;

    private long resourcesLastModified;

    private Entitlement entitlement;

    private String entitlementMode;

    private ShareConfig shareConfig;

    private Map<String, String> params;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getResourcesUrl() {
        return resourcesUrl;
    }

    public long getResourcesLastModified() {
        return resourcesLastModified;
    }

    public Entitlement getEntitlement() {
        return entitlement;
    }

    /**
     * Builds a new wrapper on every call, holding null when the server sent no mode, so callers
     * always get an object.
     */
    public EntitlementMode getEntitlementMode() {
        return new EntitlementMode(entitlementMode);
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    /**
     * The settings the server sets for the app, by key; empty when it sends none.
     */
    public Map<String, String> getParams() {
        // The fallback is the shared immutable empty map, so callers can iterate without a null
        // check but cannot write to it.
        return params != null ? params : Collections.emptyMap();
    }

    /**
     * Entitlement (publisher login) settings.
     */
    public static class Entitlement implements Serializable {

        private static final long serialVersionUID = 1L;

        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * The entitlement mode as the server names it.
     */
    public static final class EntitlementMode implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String value;

        public EntitlementMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
