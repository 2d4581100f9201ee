/*
 * Copies a store product's price, currency, title and description into the module's SkuDetails
 * interface, converting the price from micro-units to a decimal amount.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google;

import com.github.jberkel.pay.me.model.SkuDetails;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;

class SkuDetailsImpl implements BillingServiceStrategy.SkuDetails {
    private final String description;
    private final double price;
    private final String currency;
    private final String title;

    SkuDetailsImpl(SkuDetails skuDetails) {
        // Micros are millionths of the currency unit, e.g. 1990000 becomes 1.99.
        this.price = ((double) skuDetails.getPriceAmountMicros()) / 1000000.0d;
        this.currency = skuDetails.getPriceCurrencyCode();
        this.title = skuDetails.getTitle();
        this.description = skuDetails.getDescription();
    }

    @Override
    public Double getPrice() {
        return Double.valueOf(this.price);
    }

    @Override
    public String getCurrency() {
        return this.currency;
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
