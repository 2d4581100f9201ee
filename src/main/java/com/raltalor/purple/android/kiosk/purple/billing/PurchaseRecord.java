/*
 * Gson-serialisable pair of product id and purchase type, stored as a JSON array of objects with
 * "productId" and "type" keys in the cached restore list.
 */
package com.raltalor.purple.android.kiosk.purple.billing;

import com.google.gson.annotations.SerializedName;

public class PurchaseRecord {
    @SerializedName("productId")
    private final String productId;
    @SerializedName("type")
    private final PurchaseType type;

    public PurchaseRecord(String productId, PurchaseType type) {
        this.productId = productId;
        this.type = type;
    }

    public String getProductId() {
        return this.productId;
    }

    public PurchaseType getType() {
        return this.type;
    }
}
