/*
 * Abstract base for a publication-level item that can be sold. It adds a store product id that is
 * persisted, plus a title, description, price and currency that are held only in memory. Only
 * productId is written by putValues, read back by the ContentValues constructor and compared in
 * equals and hashCode. The four display fields are therefore lost on a database round trip and
 * never affect equality.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

public abstract class ProductItem extends PublicationBase {
    /**
     * Marked Ignore, so Room neither stores nor loads these four fields; they must be set again
     * through the setters after each load.
     */
    @Ignore
    protected String title;
    @Ignore
    protected String description;
    @Ignore
    protected Double price;
    @Ignore
    protected String currency;
    @ColumnInfo(name = "product_id", typeAffinity = ColumnInfo.TEXT)
    protected String productId;

    protected ProductItem() {

    }

    protected ProductItem(ContentValues values) {
        super(values);
        this.productId = values.getAsString("product_id");
    }

    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("product_id", this.productId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof keeps two different subclasses unequal even when
        // they share a product id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ProductItem that = (ProductItem) o;

        return productId != null ? productId.equals(that.productId) : that.productId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        return result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public Double getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so hasTitle and hasProductId return
     * false for either.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasProductId() {
        return !TextUtils.isEmpty(productId);
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
