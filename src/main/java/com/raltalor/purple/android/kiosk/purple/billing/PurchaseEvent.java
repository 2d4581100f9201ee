/*
 * Base value type for purchase results that carries a product id and an order id, with equality
 * and hashing over both fields. The fields may be null.
 */
package com.raltalor.purple.android.kiosk.purple.billing;

public abstract class PurchaseEvent {
    protected final String orderId;
    protected final String productId;

    protected PurchaseEvent(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means instances of two different
        // subclasses are never equal, even with the same ids.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PurchaseEvent that = (PurchaseEvent) o;
        if (this.productId != null) {
            if (!this.productId.equals(that.productId)) {
                return false;
            }
        } else if (that.productId != null) {
            return false;
        }
        if (this.orderId != null) {
            return this.orderId.equals(that.orderId);
        } else {
            return that.orderId == null;
        }
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Same 31-multiplier scheme as equals' field order, e.g. productId "a" (hash 97) and null
        // orderId give 97 * 31 + 0 = 3007.
        int result = (this.productId != null ? this.productId.hashCode() : 0) * 31;
        if (this.orderId != null) {
            i = this.orderId.hashCode();
        }
        return result + i;
    }
}
