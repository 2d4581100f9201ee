/*
 * Abstract tracking event for a purchase. It stores the product, title, price and currency, and
 * adds three of them as event parameters during construction. It also exposes all four through the
 * generic TrackingDetails getters.
 */
package com.raltalor.purple.android.kiosk.tracking.purchase;

import com.raltalor.purple.android.app.tracking.DefaultTrackingEvent;
import com.raltalor.purple.android.app.tracking.details.TrackingDetails;

import java.util.Locale;

public abstract class PurchaseEvent extends DefaultTrackingEvent implements TrackingDetails {

    private final Double price;

    private final String productId;

    private final String title;

    private final String currencyCode;

    protected PurchaseEvent(String eventKey, String productId, String title, Double price, String currencyCode) {
        super(eventKey);
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.currencyCode = currencyCode;

        this.putParameter("PRODUCT_ID", this.productId);
        // English locale with two decimals always uses a dot, so a price of 4.5 is sent as "4.50";
        // a null price becomes "null".
        this.putParameter("PRICE", String.format(Locale.ENGLISH, "%.2f", this.price));
        this.putParameter("CURRENCY_CODE", this.currencyCode);
    }

    /**
     * The details slots are reused: duration holds the price, category the currency, action the
     * product id and label the title.
     */
    @Override
    public Double getDuration() {
        return this.price;
    }

    @Override
    public String getCategory() {
        return this.currencyCode;
    }

    @Override
    public String getAction() {
        return this.productId;
    }

    @Override
    public String getLabel() {
        return this.title;
    }
}
