// Stand-in for Google Analytics (play-services-analytics-impl, not served): HitBuilders, building the hit parameter maps.
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {

    /** The campaign parameters of a URL query and the hit keys they go to. */
    private static final String[][] CAMPAIGN_PARAMS = {
            {"utm_id", "&ci"}, {"utm_campaign", "&cn"}, {"utm_content", "&cc"}, {"utm_medium", "&cm"},
            {"utm_source", "&cs"}, {"utm_term", "&ck"}, {"anid", "&anid"}, {"gclid", "&gclid"},
            {"dclid", "&dclid"}, {"aclid", "&aclid"}, {"gmob_t", "&gmob_t"}};

    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> map = new HashMap<>();
        private final List<Product> products = new ArrayList<>();
        private ProductAction productAction;

        protected HitBuilder() {
        }

        /**
         * A null paramName is stored here as a null key, unlike Google Analytics, which logs a
         * warning and drops the pair.
         */
        public final T set(String paramName, String paramValue) {
            map.put(paramName, paramValue);
            return self();
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        /** Takes the utm_* campaign parameters (and gclid, dclid ...) of a URL or query string. */
        public T setCampaignParamsFromUrl(String utmParams) {
            String query = utmParams.contains("?") ? utmParams.substring(utmParams.indexOf('?') + 1) : utmParams;
            Uri uri = Uri.parse("http://campaign/?" + query);
            for (String[] param : CAMPAIGN_PARAMS) {
                String value = uri.getQueryParameter(param[0]);
                if (value != null) {
                    set(param[1], value);
                }
            }
            return self();
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T addProduct(Product product) {
            products.add(product);
            return self();
        }

        public T setProductAction(ProductAction action) {
            this.productAction = action;
            return self();
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(map);
            if (productAction != null) {
                hit.putAll(productAction.build());
            }
            for (int i = 0; i < products.size(); i++) {
                hit.putAll(products.get(i).build("&pr" + (i + 1)));
            }
            return hit;
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {

        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setVariable(String variable) {
            return set("&utv", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }

        public TimingBuilder setValue(long value) {
            return set("&utt", Long.toString(value));
        }
    }
}
