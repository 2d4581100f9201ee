/*
 * Stores a discovered composer service's name, host and port. Equality and hash code use only the
 * name, so an UPDATE with a new host or port, or a REMOVE with no host, still matches the service
 * it refers to.
 */
package com.raltalor.purple.android.app.purple.connect.composer.bonjour;

import androidx.annotation.NonNull;

/**
 * A composer service found on the local network, with the host and port it was resolved to.
 * Services are the same when their names are.
 */
public final class ResolvedServiceInfo {

    private final String serviceName;
    private final String host;
    private final int port;

    /**
     * The host may be null, as in REMOVE events or when the address did not resolve.
     */
    public ResolvedServiceInfo(@NonNull String serviceName, String host, int port) {
        this.serviceName = serviceName;
        this.host = host;
        this.port = port;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object other) {
        // The host and port are ignored, so two services with the same name are equal even when
        // their addresses differ.
        return other instanceof ResolvedServiceInfo && serviceName.equals(((ResolvedServiceInfo) other).serviceName);
    }

    @Override
    public int hashCode() {
        return serviceName.hashCode();
    }

    @Override
    public String toString() {
        // This is the text used when a kiosk fails to load.
        return "ResolvedServiceInfo(serviceName=" + serviceName + ", host=" + host + ", port=" + port + ")";
    }
}
