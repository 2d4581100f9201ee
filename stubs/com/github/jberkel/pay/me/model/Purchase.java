// Stand-in for pay-me (com.github.jberkel.pay.me, never published): a purchase, read from Play's purchase JSON.
package com.github.jberkel.pay.me.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final ItemType itemType;
    private final String orderId;
    private final String sku;
    private final String originalJson;
    private final String signature;

    /**
     * Only orderId and productId are read; the library also reads the purchase time, state,
     * payload and token.
     */
    public Purchase(ItemType itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.orderId = json.optString("orderId");
        this.sku = json.optString("productId");
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
