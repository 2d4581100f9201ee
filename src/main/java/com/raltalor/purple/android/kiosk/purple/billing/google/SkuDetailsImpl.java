package com.raltalor.purple.android.kiosk.purple.billing.google;

import com.github.jberkel.pay.me.model.b_2;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;

class SkuDetailsImpl implements BillingServiceStrategy.SkuDetails {
    private final String description;
    private final double price;
    private final String title;

    SkuDetailsImpl(b_2 skuDetails) {
        this.price = ((double) skuDetails.b()) / 1000000.0d;
        this.title = skuDetails.c();
        this.description = skuDetails.a();
    }

    @Override
    public Double getPrice() {
        return Double.valueOf(this.price);
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
}
