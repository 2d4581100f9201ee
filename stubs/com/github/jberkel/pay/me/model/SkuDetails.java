// Stand-in for pay-me (com.github.jberkel.pay.me, never published): a product's store details, read from Play's JSON.
package com.github.jberkel.pay.me.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String sku;
    private final String title;
    private final String description;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    /**
     * The item type is not kept and the formatted price is not read, unlike in the library.
     */
    public SkuDetails(ItemType itemType, String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        this.sku = json.optString("productId");
        this.title = json.optString("title");
        this.description = json.optString("description");
        this.priceAmountMicros = json.optLong("price_amount_micros");
        this.priceCurrencyCode = json.optString("price_currency_code");
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
