/*
 * Answer of the entitlement server, mapped by Gson. As an EntitlementListener it can stand as the
 * result of a login call.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import com.google.gson.annotations.SerializedName;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementListener;

import java.util.List;

/**
 * The entitlement server's answer to a login, verification or token refresh: the access token and
 * the user's roles. Both are null when there is nothing to authorize.
 */
public class EntitlementAuthorization implements EntitlementListener {

    @SerializedName("accessToken")
    private final String accessToken;

    /**
     * Read from the JSON key roles; getItems returns this list.
     */
    @SerializedName("roles")
    private final List<String> items;

    /**
     * Keeps both values as given, the list without a copy.
     */
    public EntitlementAuthorization(String accessToken, List<String> items) {
        this.accessToken = accessToken;
        this.items = items;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getItems() {
        return items;
    }
}
