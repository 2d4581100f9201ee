// Stand-in for Google Analytics (play-services-analytics-impl, not served): an enhanced-ecommerce Product.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> values = new HashMap<>();

    public Product setId(String value) {
        values.put("id", value);
        return this;
    }

    public Product setName(String value) {
        values.put("nm", value);
        return this;
    }

    public Product setPrice(double value) {
        values.put("pr", Double.toString(value));
        return this;
    }

    public Product setQuantity(int value) {
        values.put("qt", Integer.toString(value));
        return this;
    }

    /** The hit parameters of this product, each key given the prefix (for example "&pr1"). */
    public Map<String, String> build(String prefix) {
        Map<String, String> hit = new HashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            hit.put(prefix + entry.getKey(), entry.getValue());
        }
        return hit;
    }
}
