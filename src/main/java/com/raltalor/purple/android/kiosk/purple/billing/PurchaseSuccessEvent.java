/*
 * Purchase event carrying the kind of purchase (one-off or subscription) on top of the product and
 * order ids; it is what billingListener.onPurchaseSuccess receives.
 */
package com.raltalor.purple.android.kiosk.purple.billing;

public class PurchaseSuccessEvent extends PurchaseEvent {
    private final PurchaseKind purchaseKind;

    public PurchaseSuccessEvent(String productId, String orderId, PurchaseKind purchaseKind) {
        super(productId, orderId);
        this.purchaseKind = purchaseKind;
    }

    public PurchaseKind getPurchaseKind() {
        return this.purchaseKind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class PurchaseSuccessEvent, so a further subclass never equals an
        // instance of this one.
        if (o == null || PurchaseSuccessEvent.class != o.getClass()) {
            return false;
        }
        if (this.purchaseKind != ((PurchaseSuccessEvent) o).purchaseKind) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes purchaseKind only, the same field equals compares, so equal events always hash
        // alike.
        return this.purchaseKind != null ? this.purchaseKind.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.format("OnPurchaseSuccessEvent{mPurchaseKind=%s}", new Object[]{this.purchaseKind});
    }
}
