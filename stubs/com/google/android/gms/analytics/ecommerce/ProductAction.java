// Stand-in for Google Analytics (play-services-analytics-impl, not served): an enhanced-ecommerce ProductAction.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> values = new HashMap<>();

    public ProductAction(String action) {
        values.put("&pa", action);
    }

    public ProductAction setTransactionId(String value) {
        values.put("&ti", value);
        return this;
    }

    public ProductAction setTransactionRevenue(double value) {
        values.put("&tr", Double.toString(value));
        return this;
    }

    /** The hit parameters of this action. */
    public Map<String, String> build() {
        return new HashMap<>(values);
    }
}
