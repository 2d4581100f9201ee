/*
 * Abstract subscription product whose two constructors only forward to ProductItem, adding an
 * unstored price string.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.room.Ignore;

/**
 * A product that is sold as a subscription. Besides the product columns it carries the store's
 * formatted price, which is not stored.
 */
public abstract class SubscriptionBase extends ProductItem {

    @Ignore
    protected String formattedPrice;

    protected SubscriptionBase() {
        super();
    }

    protected SubscriptionBase(ContentValues values) {
        super(values);
    }
}
