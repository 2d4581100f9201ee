/*
 * Restore task queued by GoogleBillingService.restorePurchases: on the main thread it queries the
 * helper's inventory and adds every owned purchase to the shared list as a PurchaseRecord. It then
 * counts down the latch the caller waits on and completes the task so the queue moves on. The list
 * is filled before countDown, so the waiting thread reads it only once it is full. Without a
 * helper it releases both at once, leaving the list empty.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google;

import com.github.jberkel.pay.me.model.Purchase;
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseRecord;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class BillingRequestType extends GoogleBillingService.BillingTask {
    final GoogleBillingService service;
    final List purchases;
    final CountDownLatch latch;

    /**
     * service is the object whose helper is queried; billingService is what the base class calls
     * back when the task finishes; restorePurchases passes the same instance for both.
     */
    BillingRequestType(GoogleBillingService service, GoogleBillingService billingService, GoogleBillingService.RequestKind kind, List list, CountDownLatch restoreLatch) {
        super(billingService, kind);
        this.service = service;
        this.purchases = list;
        this.latch = restoreLatch;
    }

    @Override
    protected void execute(Completion completion) {
        GoogleBillingService.LOG.debug("executing restore");
        if (this.service.iabHelper != null) {
            this.service.iabHelper.queryInventoryAsync((result, inventory) -> {
                // A failed query or a null inventory adds nothing, but the latch and the queue are
                // still released below, so the waiting caller gets an empty list rather than
                // hanging.
                if (result.isSuccess() && inventory != null) {
                    for (Purchase purchase : inventory.getAllPurchases()) {
                        purchases.add(new PurchaseRecord(purchase.getSku(), ItemTypeMapper.toPurchaseType(purchase.getItemType())));
                    }
                }
                latch.countDown();
                completion.onComplete();
            });
            return;
        }
        this.latch.countDown();
        completion.onComplete();
    }
}
